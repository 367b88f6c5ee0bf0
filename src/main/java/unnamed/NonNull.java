package unnamed;

import java.lang.annotation.Documented;

/** Marks a value, parameter or result that is never null. */
@Documented
public @interface NonNull {
}
