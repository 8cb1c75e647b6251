package resto.localization.enums;

/**
 * A type whose values have a name shown to users.
 */
public interface LocalizableName {
}
