// Replacement for the Android support library's annotation, which no registry serves.
package android.support.annotation;

public @interface NonNull {
}
