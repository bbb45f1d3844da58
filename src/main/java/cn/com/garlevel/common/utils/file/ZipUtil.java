/*
 * Packs a single file or a whole directory tree into one ZIP archive with java.util.zip.
 * zipDirectory opens the output archive and then takes one of two paths. For a plain file it
 * writes one entry named by the last path segment. For a directory it hands the open stream to the
 * recursive zipSubDirectory, which names each entry by its path with the parent directory's prefix
 * cut off. Any exception is printed and reported as false rather than thrown.
 */
package cn.com.garlevel.common.utils.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    public static boolean zipDirectory(String zipSource,String zipOutput) {
        File inputFileObject = new File(zipSource);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(zipOutput);
            ZipOutputStream zipOutputStream = new ZipOutputStream(
                    new BufferedOutputStream(fileOutputStream));//创建ZIP
            if (!inputFileObject.isDirectory()) {//非目录
                byte[] buffer = new byte[2048];
                FileInputStream in = new FileInputStream(zipSource);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(
                        in, 2048);
                // Only the text after the last '/' becomes the entry name, so "/sdcard/a/log.txt"
                // is stored as "log.txt".
                String fileZipPath = getLastPathComponent(zipSource);
                ZipEntry zipEntry = new ZipEntry(fileZipPath);
                //创建压缩节点
                zipOutputStream.putNextEntry(zipEntry);
                int readCount;
                while ((readCount = bufferedInputStream.read(buffer, 0, 2048)) != -1) {
                    zipOutputStream.write(buffer, 0, readCount);
                }// end of while
                bufferedInputStream.close();
            } else {
                // Cutting at the parent's path length keeps the source directory's own name in
                // every entry: for "/sdcard/logs" the parent "/sdcard" has length 7, so
                // "/sdcard/logs/a.txt" becomes "/logs/a.txt". A source with no parent gives null
                // here, and the resulting exception makes the method return false.
                zipSubDirectory(zipOutputStream, inputFileObject,
                        inputFileObject.getParent().length());
            }// end of if-else
            // Closing finishes the archive by writing its central directory and closes the file
            // stream beneath it.
            zipOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void zipSubDirectory(ZipOutputStream zipOutputStream, File inputFile,
                                        int sourcePathLength)
            throws IOException {
        File[] fileList = inputFile.listFiles();
        for (File fileObject : fileList) {
            if (!fileObject.isDirectory()) {
                byte[] buffer = new byte[2048];
                String filePathSource = fileObject.getPath();
                // The same prefix length is used at every depth, so nested files keep their full
                // path below the source's parent.
                String fileZipPath = filePathSource.substring(sourcePathLength);
                FileInputStream in = new FileInputStream(filePathSource);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(
                        in, 2048);
                ZipEntry zipEntry = new ZipEntry(fileZipPath);
                zipOutputStream.putNextEntry(zipEntry);
                int readCount;
                while ((readCount = bufferedInputStream.read(buffer, 0, 2048)) != -1) {
                    zipOutputStream.write(buffer, 0, readCount);
                }// end of while
                bufferedInputStream.close();
            } else {
                // Only files create entries, so an empty directory leaves nothing in the archive.
                zipSubDirectory(zipOutputStream, fileObject, sourcePathLength);
            }// end of if..else
        }// end of for
    }//end of zipSubDirectory()

    public static String getLastPathComponent(String filePath) {
        // Splits on '/' only; trailing empty segments are dropped, so "a/b/" yields "b", and a
        // path with no '/' is returned whole.
        String[] segments = filePath.split("/");
        String lastPathComponent = segments[segments.length - 1];
        return lastPathComponent;
    }

}
