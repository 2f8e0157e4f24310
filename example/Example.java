import de.bramezo.application.Application;

/**
 * Does the host platform's part: starts the application from this install folder and prints what
 * it reports.
 */
public class Example
{
	public static void main(String[] args)
	{
		new Application()
		{
		}.run();
		// After run, getInstance returns the instance just started, as ApplicationTest asserts.
		Application application = Application.getInstance();
		System.out.println(Application.getApplicationTitle() + " " + application.getVersion());
	}
}
