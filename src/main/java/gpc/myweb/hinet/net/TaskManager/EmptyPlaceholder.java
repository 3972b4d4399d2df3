/*
 * Declares an empty public class with no fields or methods.
 */
package gpc.myweb.hinet.net.TaskManager;

public final class EmptyPlaceholder {
}
