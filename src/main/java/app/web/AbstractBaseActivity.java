/*
 * An empty abstract subclass of BaseActivity that adds no members.
 */
package app.web;

public abstract class AbstractBaseActivity extends BaseActivity {
}
