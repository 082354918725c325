package whatsnew;

/**
 * Implemented by the fragment component, which the generated fragment base casts to this type.
 */
public interface WhatsNewInjector {
    void injectFragment(WhatsNewDialog whatsNewDialog);
}
