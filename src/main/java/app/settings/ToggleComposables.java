/*
 * Holds two composable lambdas built once at class load via b_2.p from ToggleContent.INSTANCE and
 * AlarmContent's switch content.
 */
package app.settings;

public abstract
class ToggleComposables {
    public
    static final R.ComposableLambda switchLambda;
    public
    static final R.ComposableLambda toggleLambda;

    static {
        toggleLambda = com.bumptech.glide.b_2.p(2070467785, false, ToggleContent.INSTANCE);
        switchLambda = com.bumptech.glide.b_2.p(-380745203, false, AlarmContent.switchContent);
    }
}
