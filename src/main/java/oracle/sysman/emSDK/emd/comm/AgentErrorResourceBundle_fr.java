/*
 * Supplies French message texts for agent error and status codes as a ListResourceBundle, so that
 * the standard java.util.ResourceBundle lookup can find them by code. Each code is a decimal
 * string such as "0", "10" or "128", and it maps to a French sentence that may hold numbered
 * placeholders. The only method hands back the static table, and ListResourceBundle turns that
 * table into its key lookup on first use.
 */
package oracle.sysman.emSDK.emd.comm;

import java.util.ListResourceBundle;

public class AgentErrorResourceBundle_fr extends ListResourceBundle
{

/**
 * This method returns the resource table.
 * @return the resource table
 */
public Object[][] getContents()
{
    // Returns the same static array on every call, not a copy. Each inner pair is {key, value},
    // and every key in the shown table appears once. When a text is passed to
    // java.text.MessageFormat, {0}, {1} and {2} take the arguments in order, so for code 10 with
    // "db1" and "oracle_database" it reads "Aucune cible nommée db1,oracle_database". Texts with
    // placeholders write the apostrophe as \'' so that MessageFormat sees two quotes and prints
    // one, as in codes 32, 90 and 119. A single apostrophe there would open a quoted span and hide
    // the placeholders that follow it.
    return contents;
}

/**
 * This is the resource table.
 */
static final Object[][] contents =
{
    {"0", "OK"},
    {"1", "Erreur interne"},
    {"2", "Erreur d\'E/S"},
    {"3", "Erreur de l\'agent"},
    {"4", "Erreur d\'op\u00e9ration"},
    {"5", "Erreur de non-correspondance de cl\u00e9s"},
    {"6", "Erreur d\'\u00e9tablissement de liaison"},
    {"7", "Exception UnknownHost"},
    {"8", "Agent trop occup\u00e9"},
    {"9", "Erreur lors de la mise \u00e0 jour de la version"},
    {"10", "Aucune cible nomm\u00e9e {0},{1}"},
    {"11", "Aucun type de cible nomm\u00e9 {0}"},
    {"12", "Aucun ensemble de cibles d\u00e9fini pour {0},{1}"},
    {"20", "Aucune mesure nomm\u00e9e {0} pour {1},{2}"},
    {"21", "Aucun ensemble de mesures nomm\u00e9 {0} pour {1},{2}"},
    {"30", "Echec du t\u00e9l\u00e9chargement de tout ou partie des donn\u00e9es"},
    {"31", "Echec de l\'initialisation du syst\u00e8me de t\u00e9l\u00e9chargement"},
    {"32", "Echec de l\''\u00e9valuation de mesure : {0}"},
    {"40", "Echec du rechargement des sous-syst\u00e8mes d\'agent"},
    {"50", "Syst\u00e8me Travail d\u00e9sactiv\u00e9"},
    {"51", "Erreur interne du syst\u00e8me Travail"},
    {"52", "Echec du lancement de processus"},
    {"53", "Echec de l\'\u00e9criture de l\'entr\u00e9e dans le processus"},
    {"54", "Echec de la lecture de la sortie \u00e0 partir du processus"},
    {"55", "Echec de la lecture de stderr \u00e0 partir du processus"},
    {"56", "Op\u00e9ration \u00e0 distance r\u00e9ussie"},
    {"59", "ERREUR : erreur lors de la lecture des param\u00e8tres \u00e0 partir de stdin"},
    {"60", "ERREUR : param\u00e8tre d\'entr\u00e9e trop long pour CORE stdin"},
    {"61", "ERREUR : NMO - setuid non d\u00e9fini sur root (Unix uniquement)"},
    {"62", "ERREUR : nom utilisateur et/ou mot de passe non valides"},
    {"63", "ERREUR : \u00e9chec de la repr\u00e9sentation de l\'utilisateur"},
    {"64", "ERREUR : \u00e9chec de la cr\u00e9ation du processus de commande"},
    {"65", "ERREUR : \u00e9chec de l\'ex\u00e9cution en raison de fichiers binaires manquants ou de probl\u00e8mes de droits d\'acc\u00e8s"},
    {"66", "ERREUR : statut de fermeture du processus de commande perdu"},    
    {"67", "ERREUR : processus de commande interrompu avant la fermeture"},
    {"68", "ERREUR : \u00e9chec du r\u00e9acheminement de stderr vers stdin"},
    {"71", "Fichier inexistant ou inaccessible"},
    {"72", "L\'agent n\'a pas contact\u00e9 le r\u00e9f\u00e9rentiel : il ne peut pas ex\u00e9cuter une op\u00e9ration \u00e0 distance asynchrone"},
    {"73", "L\'op\u00e9ration \u00e0 distance asynchrone dispose d\'un ID d\'\u00e9tape en double"},
    {"74", "Echec de la configuration du flux de commandes"},
    {"75", "Echec de l\'\u00e9tablissement du thread d\'entr\u00e9e en continu"},
    {"76", "Echec de l\'\u00e9tablissement du thread de sortie en continu"},
    {"77", "URL du noeud source non valide"},
    {"78", "Impossible de contacter l\'agent source"},
    {"79", "Impossible d\'envoyer la demande \u00e0 l\'agent source"},
    {"80", "Erreur d\'E/S lors de l\'envoi de la demande \u00e0 l\'agent source"},
    {"81", "Erreur d\'E/S lors de la lecture de la r\u00e9ponse de l\'agent source"},
    {"82", "Op\u00e9ration \u00e0 distance arr\u00eat\u00e9e"},
    {"90", "La demande client contient une API/des attributs non pris en charge par la version en cours de l\''agent : {0} - Version minimale obligatoire : {1}, version en cours : {2}."},
    {"91", "La communication entre agents implique la s\u00e9curisation des agents source et de destination"},
    {"100", "D\u00e9lai imparti au processus de t\u00e9l\u00e9chargement \u00e9coul\u00e9 "},
    {"101", "Echec du processus de t\u00e9l\u00e9chargement"},
    {"102", "La cible indiqu\u00e9e existe d\u00e9j\u00e0"},
    {"103", "Impossible d\'enregistrer la cible dans targets.xml en raison d\'une erreur pr\u00e9c\u00e9dente"},
    {"104", "Erreur lors de l\'enregistrement de la collecte"},
    {"105", "L\'agent a re\u00e7u une demande d\'heure future - Les horloges OMS et agent sont d\u00e9cal\u00e9es"},
    {"106", "La cible {0},{1} n\u00e9cessite une configuration suppl\u00e9mentaire"},
    {"107", "La surveillance de la cible est arr\u00eat\u00e9e"},
    {"108", "Le calcul des propri\u00e9t\u00e9s dynamiques de la cible a d\u00e9pass\u00e9 le temps autoris\u00e9"},
    {"109", "Erreur d\'analyse dans blackouts.xml"},
    {"110", "Erreur lors de la suppression de l\'arr\u00eat de la surveillance"},
    {"111", "Arr\u00eat de surveillance inexistant"},
    {"112", "Erreur lors de l\'extraction ou de la cr\u00e9ation de la cible de niveau noeud"},
    {"113", "Erreur lors de l\'ajout de l\'arr\u00eat de surveillance"},
    {"114", "T\u00e9l\u00e9chargement r\u00e9ussi mais la collecte est actuellement d\u00e9sactiv\u00e9e \u00e0 cause de probl\u00e8mes d\'espace dans le r\u00e9pertoire de t\u00e9l\u00e9chargement de l\'agent"},
    {"115", "Gestionnaire de collecte actuellement d\u00e9sactiv\u00e9 \u00e0 cause de probl\u00e8mes d\'espace dans le r\u00e9pertoire de t\u00e9l\u00e9chargement de l\'agent"},
    {"116", "Impossible de cr\u00e9er le fichier centralagents.lst : {0}"},
    {"117", "Impossible d\'ex\u00e9cuter emtgtctl"},
    {"118", "Impossible d\'ex\u00e9cuter emtgtctl lors de la d\u00e9sinscription de l\'agent central, UID non fourni"},
    {"119", "Erreur lors de la d\u00e9sinscription avec le r\u00e9pertoire d\''origine 904 : {0}"},
   {"120", "Erreur lors de l\'abandon de la demande"},
   {"121", "Param\u00e8tres non valides dans la demande de rep\u00e9rage"},
   {"122", "Erreur lors de l\'op\u00e9ration de mise \u00e0 jour de la liste de rep\u00e9rage"},
   {"123", "Erreur lors de l\'\u00e9criture dans le fichier discover.lst"},
   {"124", "Impossible d\'ex\u00e9cuter emctl lors de l\'inscription de l\'agent central"},
   {"125", "Echec de la commande Ping"},
   {"126", "Aucun t\u00e9l\u00e9chargement n\'a \u00e9t\u00e9 tent\u00e9 car OMS est en mode sans r\u00e9f\u00e9rentiel"},
   {"127", "Echec basculement OMS"},
   {"128", "Erreur lors de l\'op\u00e9ration de resynchronisation de l\'agent"}
};




}
