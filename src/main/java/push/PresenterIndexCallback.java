package push;

/** A general push as it arrived: the data fields of the message, kept as text. */
public class PresenterIndexCallback {
    public String msg_type;
    public String title;
    public String body;
    public String footer_msg;
    public String data_type;
    public String data_values;
    public String landing_type;
    public String landing_status;
    public String landing_menu;
    public String click_url;
    public String image_url;
    public String receive_date;
}
