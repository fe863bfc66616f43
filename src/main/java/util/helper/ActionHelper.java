package util.helper;

/**
 * Held by StartScreen; no action is called on it.
 */
public class ActionHelper {
}
