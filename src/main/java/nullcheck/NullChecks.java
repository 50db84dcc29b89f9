package nullcheck;

import java.util.Arrays;
import java.util.List;

public class NullChecks {

    /**
     * Throws an IllegalArgumentException naming the calling method and the null parameter,
     * with the frames of this class removed from its stack trace.
     *
     * @param parameterName name of the checked parameter
     */
    public static void checkNotNull(String parameterName) {
        // A Throwable's trace starts at this method, so index 1 is the method that called it, the
        // one with the null parameter.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String clazz = caller.getClassName();
        String method = caller.getMethodName();

        IllegalArgumentException exception = new IllegalArgumentException(
                "Parameter specified as non-null is null: method "
                        + clazz
                        + '.'
                        + method
                        + ", parameter "
                        + parameterName
        );

        String thisClass = NullChecks.class.getName();
        StackTraceElement[] stackTrace = exception.getStackTrace();
        // Ends at the last frame of this class, so the subList below starts just after it. If no
        // frame matches, i stays -1 and the whole trace is kept.
        int i = -1;
        int length = stackTrace.length;
        for (int j = 0; j < length; j++) {
            StackTraceElement stackTraceElement = stackTrace[j];
            if (thisClass.equals(stackTraceElement.getClassName())) {
                i = j;
            }
        }
        List<StackTraceElement> trimmedStackTrace = Arrays.asList(stackTrace).subList(i + 1, length);
        exception.setStackTrace(
                trimmedStackTrace.toArray(new StackTraceElement[trimmedStackTrace.size()])
        );

        throw exception;
    }
}
