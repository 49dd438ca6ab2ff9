/*
 * Immutable event carrying one page name string.
 */
package pl.ralririo.smokorder.event;

public class PageNavigateEvent {
    String page;

    public String getPage() {
        return page;
    }

    public PageNavigateEvent(String page) {
        this.page = page;
    }

}
