/*
 * ActiveAndroid row in table t_pdf holding a PDF's url, its MD5 key and its local path.
 * PDF.toPDFTable fills it through the setters, and toPDF turns it back into a PDF.
 */
package cn.com.garlevel.common.db.pdf;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "t_pdf")
public class PDFTable extends Model {

    @Column(name = "pdf_md5_url")
    private String urlMD5;

    @Column(name = "pdf_url")
    private String url;

    @Column(name = "pdf_address")
    private String address;

    public void setUrlMD5(String urlMD5) {
        this.urlMD5 = urlMD5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The MD5 column is not carried back, because PDF has no field for it.
     */
    PDF toPDF() {
        PDF pdf = new PDF();
        pdf.url = url;
        pdf.address = address;
        return pdf;
    }
}
