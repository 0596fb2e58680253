package text;

import android.widget.TextView;

/** The bindings' text setter (the data-binding adapters' TextView text): sets the text only when it changed. */
public class TextBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text != null && text.toString().equals(old.toString()))) return;
        view.setText(text);
    }
}
