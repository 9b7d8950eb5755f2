/*
 * Supplies the Spanish text of the GDE user interface as key/value pairs, which
 * ResourceBundle.getBundle picks when the requested locale's language is es. Each key names a
 * dialog title, prompt, button label, status line or error message, and the same keys appear in
 * the other language bundles so one lookup by key works whichever bundle is chosen. Texts holding
 * {n} markers are MessageFormat patterns whose arguments are filled in when the text is fetched.
 * No entry here contains an apostrophe, so none needs MessageFormat quoting.
 */
package com.prinofen.gde;

import java.util.ListResourceBundle;

/**
 * The loader finds this class by adding the _es suffix to the base name
 * com.prinofen.gde.GdeStrBundle, so it has to stay public with an accessible no-argument
 * constructor.
 */
public class GdeStrBundle_es extends ListResourceBundle
{
	/**
	 * Each row is {key, text}, and ListResourceBundle rejects a null key or value with
	 * NullPointerException. Markers are numbered from zero in argument order. For example,
	 * APPLET_REPORT with arguments A, B, C renders as "Error notificado por A.B:", then a new
	 * line, a tab and C. Concatenations such as the one in PROCEED_MSG are joined at compile time
	 * into a single constant.
	 */
	private static final Object [][] strings =
	{
		{"PROP_TITLE", "Propiedades [{0}]" },
		{"CSTM_TITLE", "Personalizar [{0}]" },
		{"NO_SELECTION", "No se ha seleccionado ningún objeto." },
		{"BEANBOX_NAME", "Panel de visualización de gráficos" },
		
		{"BACKGROUND", "Plano posterior" },
		{"WIDTH_PROP", "Ancho"},
		{"HEIGHT_PROP", "Alto"},
		{"BK_IMAGE", "Imagen del plano de fondo"},
		{"STD_PALETTE_NAME", "estándar"},
		
		{"PASSWORD_DLG_TITLE", "Entrada de contraseña" },
		{"CONFIRM_DLG_TITLE", "Confirmar cambio de pantalla" },
		{"CONFIRM_MSG",
				"Se ha modificado la pantalla actual \"{0}\"."},
		{"PROCEED_MSG",
				"El cambio de pantalla causará la eliminación de todas las modificaciones.  "
				+ "¿Desea continuar?" },
		
		{"BEAN_STATUS", "Error de comunicación notificado por {0}\n\t{1}" },
		{"BEAN_READ_ERROR", "Error de inicialización notificado por {0}\n\t{1}" },
		{"BEAN_WRITE_ERROR", "Error de escritura del PLC notificado por {0}\n\t{1}" },
		{"APPLET_REPORT", "Error notificado por {0}.{1}:\n\t{2}" },
		
		{"INVALID_TOKEN_ERROR", "Error de sintaxis durante el análisis de \"{0}\"" },
		{"NO_SUCH_PROPERTY_ERROR", "No se encontró la propiedad \"{0}\"." },
		{"INVALID_PROPERTY_ERROR", "No se puede definir la propiedad \"{0}\"." },
		{"NO_EDITOR_ERROR", "No se encontró ningún editor de propiedades para \"{0}\"." },
		{"NO_TEXTEDIT_ERROR", "No se acepta la utilización de texto en la definición de la " +
			"propiedad \"{0}\"." },
		{"ILLEGAL_VALUE_ERROR",
				"\"{0}\" no es un valor aceptable en la definición de la " +
					"propiedad \"{1}\"" },
		{"NO_MGR_ERROR", "No se encontró LiveBeanMgrApplet en la página de HTML." },
		{"INSTANCE_ERROR", "{1} no encontrado en {0}" },

		{"NAME_PROMPT", "Guardar pantalla de gráficos como:" },
		{"DELETE_PROMPT", "¿Desea borrar la pantalla de gráficos {0}?" },
		{"PASSWORD_PROMPT", "Contraseña de acceso a escritura:" },
		{"ALIGN_PROMPT", "Alinear los bordes:" },
		{"CENTER_PROMPT", "Alinear los centros:" },
		{"SPACE_PROMPT", "Espaciar de modo uniforme:" },
		{"MATCH_PROMPT", "Coincidir dimensión:" },
		{"GRID_WIDTH_PROMPT", "Ancho de la columna de la cuadrícula ({0} - {1}):" },
		{"GRID_HEIGHT_PROMPT", "Alto de la fila de la cuadrícula ({0} - {1}):" },

		{"SAVE_BTN_LBL", "Guardar..." },
		{"DELETE_BTN_LBL", "Eliminar..." },
		{"EDIT_BTN_LBL", "Editar..." },
		{"PWORD_BTN_LBL", "Contraseña..." },
		{"PROP_BTN_LBL", "Propiedades..." },
		{"CSTM_BTN_LBL", "Personalizar..." },
		{"CUT_BTN_LBL", "Cortar" },
		{"COPY_BTN_LBL", "Copiar" },
		{"PASTE_BTN_LBL", "Pegar" },
		{"LAYOUT_BTN_LBL", "Distribución..." },
		{"OPTIONS_BTN_LBL", "Opciones..." },
		{"LEFT_BTN_LBL", "Izquierda" },
		{"TOP_BTN_LBL", "Superior" },
		{"RIGHT_BTN_LBL", "Derecha" },
		{"BOTTOM_BTN_LBL", "Inferior" },
		{"HORIZ_BTN_LBL", "Horizontal" },
		{"VERT_BTN_LBL", "Vertical" },
		{"WIDTH_BTN_LBL", "Ancho" },
		{"HEIGHT_BTN_LBL", "Alto" },
		{"SHOW_GRID_BOX_LBL", "Mostrar cuadrícula" },
		{"SNAP_GRID_BOX_LBL", "Ajustar cuadrícula" },
		{"CONN_LBL", "Conectar" },
		{"DISCONN_LBL", "Desconectar" },
		{"START_LBL", "Iniciar" },
		{"STOP_LBL", "Detener" },
		{"RESUME_LBL", "Reanudar" },
		{"SUSPEND_LBL", "Suspender" },
		{"OK_BTN_LBL", "Aceptar" },
		{"CANCEL_BTN_LBL", "Cancelar" },
		{"YES_BTN_LBL", "Sí" },
		{"NO_BTN_LBL", "No" },
		{"DONE_BTN_LBL", "Listo" },

		{"GDT_NEW_ITEM", "<nuevo>" },

		{"SYMBOL_INFO_NA",
			"No está disponible la lista de variables.  "
					+ "No es posible realizar una búsqueda de las variables."},
		{"SYMBOL_INFO_IS",
			"La lista de variables proviene del programa {0}.  "
					+ "No es posible realizar una búsqueda de las variables."},
		{"PROG_INFO_NA", "No está disponible la información del programa del PLC." },
		{"PROG_INFO_IS", "El programa del PLC está {0}." },

		{"LOADING_RES", "Carga de los recursos en curso..." },
		{"READING_SYMBOLS", "Lectura del archivo de namespace en curso..." },
		{"READING_GDTDIR", "Lectura de las pantallas de gráficos y del " +
								"archivo de contraseñas en curso..." },
		{"PASSWORD_INVALID", "Contraseña no válida" },
		{"PASSWORD_CANCELLED", "Contraseña cancelada" },
		{"PASSWORD_OK", "Contraseña aceptada" },
		{"CONNECT_ERROR", "No se puede conectar con el PLC: " + "{0}" },
		{"PASSWORD_ERROR", "No se puede leer el archivo de contraseñas: " + "{0}" },
		{"GDT_ERROR", "No se puede leer la lista de pantallas de gráficos: " + "{0}" },
		{"LOAD_ERROR", "No se puede cargar el archivo de visualización de gráficos {0}: " + "{1}"},
		{"DELETE_ERROR", "No se puede borrar el archivo de visualización de gráficos {0}: " + "{1}"},
		{"SAVE_ERROR", "No se puede guardar la pantalla de gráficos {0}: " + "{1}"},
		{"INSERT_ERROR", "Falló la inserción del bean {0}: " + "{1}"} };

	/**
	 * ListResourceBundle calls this to get its pairs, and callers then read single entries through
	 * the bundle's getString rather than through this array.
	 */
	public Object[][] getContents()
	{
		// Returns the static array itself rather than a copy, so every instance of this bundle
		// hands out the same table.
		return strings;
	}
}
