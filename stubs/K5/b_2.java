// Stand-in for Firebase Dynamic Links' pending link data (firebase-dynamic-links isn't served), known in the
// code by this short name: a is the link's data (L5.a_2).
package K5;

public final class b_2 {
    public final L5.a_2 a;

    public b_2(L5.a_2 a) {
        this.a = a;
    }
}
