public class MainApplication {

	static boolean COMBOS = true;
	static String  NAME = "CompuSyn";
	static String  VERSION = "1.0.1";
	static String  HTML_OPEN_STRING = "";
	
	static public void main(String[] args)
	{
  
		// pause to display start-up splash screen
		try {
			// Blocks the main thread three seconds before the window opens; an interruption is
			// ignored.
			Thread.sleep(3000);
		}
		catch (Exception e) { };			
	  
		// Start the application here
		StartWindow theWindow = new StartWindow();
		theWindow.Go();
 		
	}  // END main
	
	/**
	 * Used for debugging calls to ReportSection.getTicks(), which
	 * gives you tick marks for x and y axis.
	 */
	public static void ticktest(double min, double max, int reduce) {
 		// Result is count, step and first tick value.
 		double[] ticks = ReportSection.getTicks( min, max, reduce );
 		MainApplication.debug( "ticks from "+ min + " to " + max + " yeilds " + ticks[0] + ", " + ticks[1] + ", " + ticks[2] + "\n" );
	}
	
	static int DEBUG_EMERG = 0;
	static int DEBUG_MAJOR = 1;
	static int DEBUG_MINOR = 3;
	static int DEBUG_REALLY_MINOR = 4;
	static int DEBUG_DEBUG = 5;
	/**
	 * Messages at or below this level are printed. With it at DEBUG_DEBUG, every level shows.
	 */
	static int DEBUG_LEVEL = DEBUG_DEBUG;
	
	/** Uses static debug method to print message at Major debug level */
	public static void print ( String text ) {
		debug ( text, DEBUG_MAJOR );
	}
	
	/** Uses static debug method to print msg at Minor debug level */
	public static void subprint ( String text ) {
		debug ( "   " + text, DEBUG_MINOR );
	}
	
	public static void subsubprint ( String text ) {
		// Same level as subprint; only the indent is deeper.
		debug ( "      " + text, DEBUG_MINOR );
	}
	
	public static void debug ( String text ) {
		debug ( "-- " + text, DEBUG_DEBUG );
	}
	
	public static void emerg ( String text ) {
		debug ( "===  " + text +" ===", DEBUG_EMERG );		
	}
	
	/**
	 * Level 0 or lower goes to stderr regardless of DEBUG_LEVEL. Other levels go to stdout only up
	 * to DEBUG_LEVEL.
	 */
	public static void debug ( String text, int level) {
		if (level <= DEBUG_EMERG)  {
			System.err.println ( text );
		}
		else if (level <= DEBUG_LEVEL) {
			System.out.println ( text );
		} 
	}
}
