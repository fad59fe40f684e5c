/*
 * Checked exception reporting a failed results parse, from a cause or a message.
 */
package fid.parser.tree;

public final class ResultsParseException extends Exception {
    public ResultsParseException(final Throwable cause) {
        super(cause);
    }

    public ResultsParseException(final String message) {
        super(message);
    }
}
