/*
 * Supplies the French text of the GDE user interface under the same keys as the other language
 * bundles; ResourceBundle.getBundle picks it when the locale's language is fr. Each entry is a
 * {key, text} pair, and texts with {n} markers are MessageFormat patterns. Entries with markers
 * write apostrophes doubled, as in L''affichage, because in MessageFormat a lone apostrophe opens
 * a quoted section that would show the later markers as literal text. Entries without markers,
 * such as PROCEED_MSG, keep a single apostrophe.
 */
package com.prinofen.gde;

import java.util.ListResourceBundle;

/**
 * Has to remain public with an accessible no-argument constructor, because the bundle loader
 * creates it by reflection from the base name GdeStrBundle plus the _fr suffix.
 */
public class GdeStrBundle_fr extends ListResourceBundle
{
	/**
	 * Each pair sits in its own brace block. The comma after the last block is allowed in a Java
	 * array initializer and adds no element. Arguments bind by index, not by position, so
	 * INSTANCE_ERROR with arguments {"P", "X"} renders as "X non trouvé dans P". The \n\t in the
	 * BEAN_* messages puts the second argument on its own indented line.
	 */
	private static final Object [][] strings =
	{
		{
		"PROP_TITLE",					"Propriétés [{0}]"
		},
		{
		"CSTM_TITLE",					"Personnaliser [{0}]"
		},
		{
		"NO_SELECTION",				"Aucun objet sélectionné"
		},
		{
		"BEANBOX_NAME",			"Panneau d'affichage graphique"
		},
		{
		"BACKGROUND",					"Fond"
		},
		{
		"WIDTH_PROP",						"Largeur"
		},
		{
		"HEIGHT_PROP",					"Hauteur"
		},
		{
		"BK_IMAGE",							"Image de fond"
		},
		{
		"STD_PALETTE_NAME",		"standard"
		},
		{
		"PASSWORD_DLG_TITLE",	"Entrée du mot de passe"
		},
		{
		"CONFIRM_DLG_TITLE",	"Confirmation du changement d'affichage"
		},
		{
		"CONFIRM_MSG",					"L''affichage actuel \"{0}\" a été modifié."
		},
		{
		"PROCEED_MSG",					"Le changement d'affichage risque de supprimer toutes les modifications.  "
																	+ "Continuer ?"
		},
		{
		"BEAN_STATUS",				"Erreur de communication signalée par {0}\n\t{1}"
		},
		{
		"BEAN_READ_ERROR",		"Erreur d''initialisation signalée par {0}\n\t{1}"
		},
		{
		"BEAN_WRITE_ERROR",		"Erreur d''écriture d''automate signalée par {0}\n\t{1}"
		},
		{
		"APPLET_REPORT",				"Erreur signalée par {0}.{1}:\n\t{2}"
		},
		{
		"INVALID_TOKEN_ERROR",	"Analyse d''erreur de syntaxe \"{0}\""
		},
		{
		"NO_SUCH_PROPERTY_ERROR", "Propriété \"{0}\" non trouvée"
		},
		{
		"INVALID_PROPERTY_ERROR", "\"{0}\" n''est pas une propriété programmable"
		},
		{
		"NO_EDITOR_ERROR", 			"Aucun éditeur de propriété trouvé pour \"{0}\""
		},
		{
		"NO_TEXTEDIT_ERROR", 		"La définition de propriété \"{0}\" avec du texte n''est pas gérée"
		},
		{
		"ILLEGAL_VALUE_ERROR",	"\"{0}\" n''est pas une valeur admissible pour la propriété \"{1}\""
		},
		{
		"NO_MGR_ERROR", 				"LiveBeanMgrApplet non trouvé dans la page HTML"
		},
		{
		"INSTANCE_ERROR", 			"{1} non trouvé dans {0}"
		},
		{
		"NAME_PROMPT", 					"Enregistrer l'affichage graphique sous :"
		},
		{
		"DELETE_PROMPT", 				"Effacer l''affichage graphique {0} ?"
		},
		{
		"PASSWORD_PROMPT", 			"Mot de passe d'accès en écriture :"
		},
		{
		"ALIGN_PROMPT", 				"Aligner les bords :"
		},
		{
		"CENTER_PROMPT", 				"Aligner les centres :"
		},
		{
		"SPACE_PROMPT", 				"Espacer uniformément :"
		},
		{
		"MATCH_PROMPT", 				"Apparier la dimension :"
		},
		{
		"GRID_WIDTH_PROMPT", 		"Largeur de la colonne de grille ({0} - {1}):"
		},
		{
		"GRID_HEIGHT_PROMPT", 		"Hauteur de la rangée de la grille ({0} - {1}) :"
		},
		{
		"SAVE_BTN_LBL", 					"Enregistrer..."
		},
		{
		"DELETE_BTN_LBL", 					"Supprimer..."
		},
		{
		"EDIT_BTN_LBL", 					"Modifier..."
		},
		{
		"PWORD_BTN_LBL", 					"Mot de passe..."
		},
		{
		"PROP_BTN_LBL", 					"Propriétés..."
		},
		{
		"CSTM_BTN_LBL", 					"Personnaliser..."
		},
		{
		"CUT_BTN_LBL", 						"Couper"
		},
		{
		"COPY_BTN_LBL", 					"Copier"
		},
		{
		"PASTE_BTN_LBL", 					"Coller"
		},
		{
		"LAYOUT_BTN_LBL", 					"Mise en page..."
		},
		{
		"OPTIONS_BTN_LBL", 					"Options..."
		},
		{
		"LEFT_BTN_LBL", 					"Gauche"
		},
		{
		"TOP_BTN_LBL", 						"Haut"
		},
		{
		"RIGHT_BTN_LBL", 					"Droit"
		},
		{
		"BOTTOM_BTN_LBL", 					"Bas"
		},
		{
		"HORIZ_BTN_LBL", 					"Horizontal"
		},
		{
		"VERT_BTN_LBL", 					"Vertical"
		},
		{
		"WIDTH_BTN_LBL", 					"Largeur"
		},
		{
		"HEIGHT_BTN_LBL", 					"Hauteur"
		},
		{
		"SHOW_GRID_BOX_LBL", 			"Afficher la grille"
		},
		{
		"SNAP_GRID_BOX_LBL", 			"Aligner sur la grille"
		},
		{
		"CONN_LBL", 						"Connecter"
		},
		{
		"DISCONN_LBL", 						"Déconnecter"
		},
		{
		"START_LBL", 						"Démarrer"
		},
		{
		"STOP_LBL", 						"Arrêter"
		},
		{
		"RESUME_LBL", 					"Reprendre"
		},
		{
		"SUSPEND_LBL", 					"Suspendre"
		},
		{
		"OK_BTN_LBL", 						"OK"
		},
		{
		"CANCEL_BTN_LBL", 				"Annuler"
		},
		{
		"YES_BTN_LBL", 					"Oui"
		},
		{
		"NO_BTN_LBL", 					"Non"
		},
		{
		"DONE_BTN_LBL", 					"Terminé"
		},
		{
		"GDT_NEW_ITEM", 					"<nouveau>"
		},
		{
		"SYMBOL_INFO_NA",	 				"Liste de variables non disponible.  "
																	+ "Recherche de variables impossible."
		},
		{
		"SYMBOL_INFO_IS",					"La liste de variables provient du programme {0}.  "
																	+ "Recherche de variables impossible."
		},
		{
		"PROG_INFO_NA",	 					"Informations du programme d'automate non disponibles."
		},
		{
		"PROG_INFO_IS",	 					"Le programme d''automate est {0}."
		},
		{
		"LOADING_RES", 						"Chargement des ressources..."
		},
		{
		"READING_SYMBOLS", 				"Lecture du fichier NameSpace..."
		},
		{
		"READING_GDTDIR", 				"Lecture des affichages graphiques et du fichier des mots de passe..."
		},
		{
		"PASSWORD_INVALID", 				"Mot de passe non valide"
		},
		{
		"PASSWORD_CANCELLED", 		"Mot de passe annulé"
		},
		{
		"PASSWORD_OK", 						"Mot de passe accepté"
		},
		{
		"CONNECT_ERROR", 					"Impossible de se connecter à l''automate : {0}"
		},
		{
		"PASSWORD_ERROR", 				"Impossible de lire le fichier des mots de passe : {0}"
		},
		{
		"GDT_ERROR", 							"Impossible de lire la liste des affichages graphiques : {0}"
		},
		{
		"LOAD_ERROR", 						"Impossible de charger le fichier d''affichage graphique {0} : {1}"
		},
		{
		"DELETE_ERROR", 					"Impossible de supprimer le fichier d''affichage graphique {0} : {1}"
		},
		{
		"SAVE_ERROR", 						"Impossible d''enregistrer le fichier d''affichage graphique {0} : "
														+ "{1}"
		},
		{
		"INSERT_ERROR", 					"Echec d''insertion du bean {0} : {1}"
		},
	};

	/**
	 * Gives ListResourceBundle its table of pairs. A key that appears twice would keep only one
	 * text, so each key should appear once.
	 */
	public Object [][] getContents()
	{
		// Returns the shared static table directly, without a copy.
		return strings;
	}
}
