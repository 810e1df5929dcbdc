/*
 * Holds custom permission names as string constants, each embedding the app's package name.
 */
package uni.UNI7D57679;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "uni.UNI7D57679.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "uni.UNI7D57679.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "uni.UNI7D57679.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "uni.UNI7D57679.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "uni.UNI7D57679.permission.PROCESS_PUSH_MSG";
        /**
         * Unlike the others, this value puts the package name last, after a service prefix, and
         * the constant is named after the package.
         */
        public static final String UNI7D57679 = "getui.permission.GetuiService.uni.UNI7D57679";
    }
}
