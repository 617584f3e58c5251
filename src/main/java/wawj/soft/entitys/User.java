package wawj.soft.entitys;

/**
 * The signed-in user that GlobalAplication holds.
 */
public class User {
}
