/*
 * Holds two composable lambdas built once at class load via b_2.p from AlarmContent's title and
 * item content.
 */
package app.settings;

public abstract class AlarmComposables
{
    public static final R.ComposableLambda itemLambda;
    public static final R.ComposableLambda titleLambda;

    static {
        titleLambda = com.bumptech.glide.b_2.p(445591008, false, AlarmContent.titleContent);
        itemLambda = com.bumptech.glide.b_2.p(-168340060, false, AlarmContent.itemContent);
    }
}
