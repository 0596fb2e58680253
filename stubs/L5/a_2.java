// Stand-in for Firebase Dynamic Links' link data (firebase-dynamic-links isn't served), known in the code by
// this short name: d is the deep link.
package L5;

public final class a_2 {
    public final String d;

    public a_2(String d) {
        this.d = d;
    }
}
