/*
 * Declares an empty class with no fields or methods.
 */
package app.activity;

public class ParentActivity {
}
