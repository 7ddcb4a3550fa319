package at.apa.pdfwlclient.data.model.api;

/**
 * The login flavour a developer build may force (AppConfig ABO_DEV_MODE).
 */
public enum AboDevMode {
    CUSTOM_PASSWORD, OAUTH2_PASSWORD, OAUTH2_CODE, OAUTH2_OIDC, CUSTOM_TOKEN
}
