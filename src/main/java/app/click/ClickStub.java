/*
 * Empty public class with no fields or methods in the click package.
 */
package app.click;

public class ClickStub  {
}
