package android.support.v4.content;

/**
 * Stand-in for a support library class that no served package holds; the app only names it as
 * a field type.
 */
public class c {
}
