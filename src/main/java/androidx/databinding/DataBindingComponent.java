package androidx.databinding;

/**
 * What the data-binding compiler would have generated: the component that the bindings take. No
 * layout uses instance binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
