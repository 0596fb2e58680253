/*
 * Keeps the views of the visit detail screen, set once by the constructor: a back image button, a
 * message container with its text, and text views for the situations, visit sequence, event type,
 * visit date and visitors. Being abstract, it leaves the binding work to a subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Holds the views of the visit detail screen. */
public abstract class DetailBaseBinding extends androidx.databinding.e_2 {
    public final ImageView backButton;
    public final LinearLayout messageContainer;
    public final TextView messageText;
    public final TextView situationsText;
    public final TextView visitSeqText;
    public final TextView eventTypeText;
    public final TextView visitDateText;
    public final TextView visitorsText;

    /**
     * The arguments follow the field order; a view passed as null stays null, since nothing here
     * checks it.
     */
    public DetailBaseBinding(Object component, View root, ImageView backButton, LinearLayout messageContainer, TextView messageText,
            TextView situationsText, TextView visitSeqText, TextView eventTypeText, TextView visitDateText, TextView visitorsText) {
        super(root, 0, component);
        this.backButton = backButton;
        this.messageContainer = messageContainer;
        this.messageText = messageText;
        this.situationsText = situationsText;
        this.visitSeqText = visitSeqText;
        this.eventTypeText = eventTypeText;
        this.visitDateText = visitDateText;
        this.visitorsText = visitorsText;
    }
}
