/*
 * Program entry point whose main method always throws an Error when run.
 */
package Pelnorix.SeleniumFrameworkdesign;

public class testday {

	public static void main(String[] args) {

		throw new Error("Unresolved compilation problem: \n\tCannot instantiate the type WebDriver\n");
	}

}
