/*
 * Names the app's custom JPUSH_MESSAGE permission by prefixing the package name.
 */
package wawj.soft.phone;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="wawj.soft.phone"+".permission.JPUSH_MESSAGE";
    }
}
