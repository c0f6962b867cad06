/*
 * Prints trace messages to standard output, one line each.
 */
package galmetia;

public final class Log {
    private Log() {
    }

    public static void trace(String message) {
        System.out.println(message);
    }
}
