package com.prinofen.gde;

// ***************************************************************
//	CLASS ErrorHandler
//
//	Entry points for reporting errors or warnings; output is
//	currently suppressed.
//
// ***************************************************************

public class ErrorHandler {

// ---------------------------------------------------------------
//	report
// ---------------------------------------------------------------
	public static void report( String body, String lineNo, String line ) {
	}


// ---------------------------------------------------------------
//	report
// ---------------------------------------------------------------
	public static void report( String msg ) {
	}



// ---------------------------------------------------------------
//	printError
// ---------------------------------------------------------------
	private static void printError( String msg ) {
	}


}
