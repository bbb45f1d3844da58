/*
 * Saves PDF records and finds them by URL, hashing the URL with MD5Util.md32 to match the
 * pdf_md5_url column; findPDF returns null when no row matches.
 */
package cn.com.garlevel.common.db.pdf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.garlevel.common.download.common.MD5Util;

import com.activeandroid.query.Select;

public class PDFDB {
    private static PDFDB ourInstance = new PDFDB();

    public static PDFDB getInstance() {
        return ourInstance;
    }

    private PDFDB() {
    }

    public void save(@NonNull PDF pdf) {
        pdf.toPDFTable().save();
    }

    @Nullable
    public PDF findPDF(@NonNull PDF pdf) {
        // Only pdf.url is read from the argument; its other fields play no part in the lookup.
        PDFTable pdfTable = findPDFTableByUrl(pdf.url);
        return pdfTable != null ? pdfTable.toPDF() : null;
    }

    @Nullable
    private PDFTable findPDFTableByUrl(String url) {
        return new Select().from(PDFTable.class)
                .where("pdf_md5_url=?", MD5Util.md32(url))
                .executeSingle();
    }
}
