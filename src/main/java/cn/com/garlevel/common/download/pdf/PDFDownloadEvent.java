/*
 * Carries one PDF download's state for RxBus subscribers: whether it is finished, its URL, local
 * file address and percentage progress.
 */
package cn.com.garlevel.common.download.pdf;

public class PDFDownloadEvent {
    public boolean isDone;
    public String url;
    public String address;
    public int progress;

    public PDFDownloadEvent(boolean isDone, String url, String address) {
        // Progress defaults to 100 because this form is posted for finished downloads.
        this(isDone, url, address, 100);
        this.isDone = isDone;
        this.url = url;
        this.address = address;
    }

    public PDFDownloadEvent(boolean isDone, String url, String address, int progress) {
        this.isDone = isDone;
        this.url = url;
        this.address = address;
        this.progress = progress;
    }

}
