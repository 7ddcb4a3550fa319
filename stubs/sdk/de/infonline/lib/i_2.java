// Stand-in for the audience-measurement SDK (de.infonline.lib, no registry serves it): one
// measured event (state, category, comment).
package de.infonline.lib;

public class i_2 {

    public enum a_2 {
        Appeared
    }

    public final a_2 state;
    public final String category;
    public final String comment;

    public i_2(a_2 state, String category, String comment) {
        this.state = state;
        this.category = category;
        this.comment = comment;
    }
}
