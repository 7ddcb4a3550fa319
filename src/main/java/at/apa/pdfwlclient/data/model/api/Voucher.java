/*
 * Read-only voucher data: three getters, with no setters or constructor arguments, so instances
 * cannot be changed through this class.
 */
package at.apa.pdfwlclient.data.model.api;

import java.util.Date;

/**
 * A subscription code the user can redeem.
 */
public class Voucher {

    private String code;
    private String title;
    private Date validUntil;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public Date getValidUntil() {
        return validUntil;
    }
}
