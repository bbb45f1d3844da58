// Stand-in for the JPush SDK's obfuscated listener d (not served; service.c calls it): download progress.
package cn.jpush.android.service;

interface d {

    void a(long bytesDownloaded, long bytesTotal);
}
