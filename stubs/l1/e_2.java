// Stand-in for the consent form error; the stand-in never fails, so none is created.
package l1;

public class e_2 {
}
