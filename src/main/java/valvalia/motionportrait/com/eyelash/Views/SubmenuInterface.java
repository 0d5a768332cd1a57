/*
 * Implementers supply their dimension ratio as a string.
 */
package valvalia.motionportrait.com.eyelash.Views;

public interface SubmenuInterface {

    String dimensionRatio();
}
