package layout;

import androidx.databinding.e_2;

/** The bindings' table of included layouts: the one of androidx.databinding.e_2. */
public class IncludedLayouts extends e_2.IncludedLayouts {
    public IncludedLayouts(int bindingCount) {
        super(bindingCount);
    }
}
