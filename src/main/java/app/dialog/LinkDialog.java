/*
 * Asks the user before opening an external link. onCreate fills the dialog_confirm layout with a
 * guide message naming the target and routes all three buttons to onClick. The button with the
 * confirm_negative ID is labeled as the move action and opens url in a viewer activity. Every
 * other click, including the cancel-labeled positive button and close, only dismisses the dialog.
 */
package app.dialog;

import app.device.DeviceIdProvider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendania.rendania.R;

public final class LinkDialog extends BaseDialog implements View.OnClickListener {
    public final String url;
    public final Context context;
    public final String name;
    public LinkDialog(final Context context, final String name, final String url) {
        super(context);
        this.context = context;
        this.name = name;
        this.url = url;
    }

    @Override
    public final void onClick(final View view) {
        if(view.getId() == R.id.confirm_negative) {
            Context context = this.context;
            String url = this.url;

            try {
                // NEW_TASK lets startActivity run from a non-activity context. If no activity can
                // handle the URI, startActivity throws, the trace is printed, and the dialog still
                // closes below.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.dismiss();
        }else {
            this.dismiss();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_confirm);
        // String.format fills the guide text's placeholder with name.
        String message = String.format(this.context.getString(R.string.label_link_guide_message), name);
        ((TextView)this.findViewById(R.id.confirm_message)).setText(DeviceIdProvider.toStyledText(message));
        ((TextView)this.findViewById(R.id.confirm_negative)).setText(this.context.getString(R.string.label_move));
        this.findViewById(R.id.confirm_negative).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.confirm_positive)).setText(this.context.getString(R.string.web_file_cancel));
        this.findViewById(R.id.confirm_positive).setOnClickListener(this);
        this.findViewById(R.id.close).setOnClickListener(this);
    }
}
