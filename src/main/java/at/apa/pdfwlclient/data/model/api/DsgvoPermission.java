package at.apa.pdfwlclient.data.model.api;

/**
 * Body of a privacy consent: which permission and whether the user granted it.
 */
public class DsgvoPermission {

    private String permission;
    private boolean granted;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
