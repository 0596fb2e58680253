package androidx.databinding;

/** The mapper DataBindingUtil loads (written by the data-binding compiler in an Android build): the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.rendania.rendania.DataBinderMapperImpl());
    }
}
