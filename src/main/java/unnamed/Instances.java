/*
 * Static holder for one shared InstanceFactory created at class load.
 */
package unnamed;

public abstract class Instances {

    public static final InstanceFactory instance = new InstanceFactory();

}
