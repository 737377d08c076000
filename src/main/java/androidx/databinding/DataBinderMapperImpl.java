package androidx.databinding;

/**
 * The application's data binding mapper that DataBindingUtil loads by this name; the data binding
 * compiler would generate it. It joins the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new ru.telviren.android.DataBinderMapperImpl());
    }
}
