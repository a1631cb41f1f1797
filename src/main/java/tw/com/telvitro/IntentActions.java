package tw.com.telvitro;

/**
 * Actions and the provider authority that the manifest registers the app's services and provider
 * under. The authority is a literal: the provider reads it before the application is created.
 */
public final class IntentActions {
    public static final String PROVIDER_AUTHORITY = "cn.telvitro.provider";
    public static final String SERVICE_ACTION = "tw.com.telvitro.INVOICE_SERVICE";
    public static final String ACTION_SYNC = "tw.com.telvitro.SYNC";
}
