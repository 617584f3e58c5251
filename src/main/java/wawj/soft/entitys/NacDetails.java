/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package wawj.soft.entitys;

public class NacDetails {
}
