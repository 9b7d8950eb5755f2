package com.prinofen.gde;

// ***************************************************************
//	CLASS ErrorHandler
//
//	Entry points for reporting errors or warnings; they are
//	printed on the standard error stream.
//
// ***************************************************************

public class ErrorHandler {

// ---------------------------------------------------------------
//	report
// ---------------------------------------------------------------
	public static void report( String body, String lineNo, String line ) {
		printError( GdeStrings.getFormattedString( "APPLET_REPORT", new Object[] { body, lineNo, line } ) );
	}


// ---------------------------------------------------------------
//	report
// ---------------------------------------------------------------
	public static void report( String msg ) {
		printError( msg );
	}



// ---------------------------------------------------------------
//	printError
// ---------------------------------------------------------------
	private static void printError( String msg ) {
		System.err.println( msg );
	}


}
