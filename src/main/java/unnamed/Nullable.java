package unnamed;

import java.lang.annotation.Documented;

/** Marks a value, parameter or result that may be null. */
@Documented
public @interface Nullable {
}
