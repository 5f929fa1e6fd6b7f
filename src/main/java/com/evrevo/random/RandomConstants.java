/*
 * Holds fixed word lists and a few static helpers for making random sample text: names, titles,
 * street parts, companies, host and page names, currencies, cities, colours and filler sentences.
 * Every member is static and package-private, so the arrays are shared tables for the other
 * classes of this package. The helpers draw an index from a Random that the caller supplies, so a
 * seeded generator gives the same picks on every run. Many lists repeat entries, so a uniform
 * index pick favours those values. The int constants 12 to 19 equal the positions of the matching
 * labels in the combo box that getTextTypes builds, so the two must change together.
 */
package com.evrevo.random;

import com.valvolia.util.basics.StringUtilities;

import java.util.Random;

import javax.swing.JComboBox;

/**
 * Helper class to generate random text values.
 * 
 * */
public final class RandomConstants {
	/**
	 * The values are held as strings rather than boolean values, so a pick from this list is text
	 * like a pick from any other list. With one copy of each, a uniform index drawn by nextInt(2)
	 * gives each value half the time. The final modifier only fixes the array reference: its two
	 * elements can still be overwritten by any code in the package, as with every Java array.
	 */
	final static String[] booleans = new String[] { "true", "false" };

	/** The abc. */
	final static String[] abc = new String[] { "A", "B", "B", "B", "C", "C", "C", "C", "C", "C", "C", "C", "C", "C",
			"C", "C", "C", "C", "C", "C" };
	/** The pets. */
	final static String[] pets = { "Acorn", "Alvin", "Asia", "Audi", "Baby", "Bagel", "Bagheera", "Baloo", "Balou",
			"Barclay", "Barney", "Beck", "Bellatrix", "Bianca", "Biloxi", "Birdie", "Biscuit", "Blanca", "Bobbafett",
			"Bodie", "Bono", "Booboo", "Bootsie", "Bordeaux", "Bowie", "Brandy", "Bren", "Bronco", "Bruin", "Bubbles",
			"Buffy", "Burt", "Butler", "Button", "Calvin", "Candy", "Carter", "Cece", "Cessa", "Chandler", "Chaucer",
			"Chevy", "China", "Choochoo", "Cisco", "Claire", "Cleopatra", "Clooney", "Coco", "Coconut", "Connor",
			"Cosmo", "Crosby", "Cupcake", "Daisy", "Dallas", "Daphne", "Delilah", "Diva", "Doc", "Domino", "Donna",
			"Donovan", "Dulus", "Dutch", "Ebony", "Ed", "Elton", "Elvis", "Elwood", "Ernie", "Faith", "Faya", "Felix",
			"Fig", "Fiona", "Foxy", "Fritz", "Fuse", "Giblet", "Gibson", "Gingi", "Goofy", "Graysen", "Greystoke",
			"Guinness", "Hershey", "Hilton", "Holly", "Honey", "Huck Finn", "Hudson", "Hutch", "Ike", "Indira", "Iris",
			"Ivory", "Jade", "Jagger", "Jasmine", "Jasper", "Jazzy", "Jeeves", "Jenna", "Jenne", "Joy", "Kai", "Kalua",
			"Kaly", "Kassie", "Kaya", "Keanna", "Keesha", "Keiko", "Kiefer", "Kingston", "Koby", "Kona", "Laguna",
			"Landon", "Larissa", "Lefty", "Leia", "Lexi", "Lil’bit", "Lilypie", "Linus", "Logan", "Lola", "Luca",
			"Lucy", "Luke", "Madonna", "Malble", "Malibu", "Mallow", "Margo", "Marshmellow", "Marti", "Max", "Maya",
			"Meadow", "Mercedes", "Merlot", "Merry", "Mia", "Midnight", "Midori", "Mika", "Milan", "Milano", "Mina",
			"Mira", "Mischa", "Mitzi", "Moby", "Mochi", "Monet", "Monkey", "Mooshie", "Mozart", "Mr Big", "Muggles",
			"Mulder", "Mulligan", "Murphy", "Mylo", "Nanda", "Nate", "Nell", "Niana", "Nico", "Noodle", "Nugget",
			"Olive", "Onyx", "Otis", "Owen", "Ozzie", "Ozzy", "Paddington", "Paisley", "Paris", "Parker", "Paulie",
			"Pazzo", "Peanut", "Pearl", "Pepper", "Persia", "Pesci", "Phoenix", "Picasso", "Pinkie", "Pinot", "Pipsie",
			"Pixie", "Porche", "Prince", "Princess", "Punkie", "Quattro", "Ramona", "Redford", "Reece", "Rico",
			"Robin Hood", "Rocco", "Rocky", "Romeo", "Roxie", "Rufus", "Rusty", "Scotty", "Scout", "Shadow", "Shaggy",
			"Shane", "Shaq", "Sheba", "Silas", "Skip", "Skitty", "Skyler", "Smitty", "Snooky", "Snoopy", "Sookie",
			"Spark", "Sprite", "Stitch", "Starsky", "Sugar", "Summer", "Sunny", "Sushi", "Sweetpea", "Syrah",
			"Tallulah", "Tango", "Tank", "Tanner", "Tatertot", "Theo", "Tibbs", "Timber", "Tink", "Toast", "Toffee",
			"Tonka", "Vegas", "Vicky", "Wednesday", "Wilbur", "Willow", "Winnie", "Wolfie", "Yoshiko", "Zach", "Zara",
			"Zeke", "Zelda", "Zeppelin", "Zero", "ZsaZsa", "Zulu" };
	/**
	 * Entries are bare host labels with no top-level suffix, while the extensions list holds
	 * suffixes with no leading dot. A full domain therefore needs a dot placed between one entry
	 * of each list. Some labels are listed two, three or four times. Under a uniform index pick, a
	 * label listed four times comes up four times as often as a label listed once. At least one
	 * entry already contains a dot, so pairing it with a suffix gives a name with an extra level.
	 */
	final static String[] providers = { "123together", "aol", "apple", "apple", "apple", "apple", "apptix", "atos",
			"bigstring", "bluewin", "business", "caramail", "caramail", "cern.org", "cloudscape", "comcast",
			"crazygraphic", "halverston", "halverston-advisory", "electricmail", "everyone", "facebook", "fastmail",
			"free", "gmail",
			"gmail",
			"gmail",
			"gmx", "google", "google", "google", "google", "hostopia", "hostpapa", "hotmail", "hotmail", "hotmail",
			"hushmail", "icloud", "infousa", "jackapps", "laposte", "lycos", "mail", "mail", "mailfence", "me",
			"microsoft", "mindcloud", "msn", "nasa", "nestle", "optimum", "orange", "outlook", "outlook", "pelican",
			"pop3now", "protonmail", "rediffmail", "roadrunner", "runbox", "safemail", "sbcglobal", "sky", "snaremail",
			"spamex", "sunrise", "sunrise", "swisscom", "terramark", "tutanota", "uber", "verizon", "yahoo", "yahoo",
			"yahoo", "yandex", "zoho" };
	/**
	 * Holds 28 suffixes with no leading dot. "com" fills five of them, so a uniform pick returns
	 * it 5/28 of the time, about 18%. "org" fills three (about 11%), "us" fills two (about 7%),
	 * and each of the others fills one (about 3.6%). One entry, "uk.com", already has an inner
	 * dot, so it yields a two-level suffix by itself.
	 */
	final static String[] extensions = { "com", "com", "com", "com", "com", "fr", "uk.com", "ch", "us", "us", "eu",
			"org", "org", "org", "nl", "de", "au", "at", "net", "me", "asia", "biz", "int", "info", "pro", "edu", "gov",
			"cloud" };
	/**
	 * Holds 13 bare page names, all lowercase and some with digits, each listed once, so each has
	 * a 1/13 chance under a uniform pick. None carries an extension. The entries of pagesExts
	 * begin with their own dot, so joining one entry of each with no separator gives a file name
	 * such as "index" + ".php" = "index.php".
	 */
	final static String[] pages = { "home", "index", "page1", "product", "mypage", "root", "results", "resources",
			"search", "idx", "enable", "instance", "notfound" };
	/**
	 * Unlike the extensions list, every entry here starts with its dot, so nothing has to be
	 * inserted when it is appended to a page name: "home" + ".jsp" gives "home.jsp". Of the 14
	 * entries, ".html" appears twice, so a uniform pick returns it 2/14 = 1/7 of the time, about
	 * 14%, against 1/14, about 7%, for each of the others.
	 */
	final static String[] pagesExts = { ".htm", ".html", ".html", ".cms", ".css", ".asp", ".com", ".php", ".php3",
			".rss", ".jsp", ".json", ".xhtml", ".wsdl" };
	/** The colors. */
	final static String[] colors = { "Alizarin", "Almond", "Amaranth", "Amber", "Amethyst", "Apricot", "Aqua",
			"Aquamarine", "Asparagus", "Auburn", "Aureolin", "Azure", "Beaver", "Beige", "Bisque", "Bistre",
			"Bittersweet", "Black", "Blond", "Blue", "Blush", "Bole", "Brass", "Bronze", "Brown", "Burgundy",
			"Burlywood", "Byzantine", "Byzantium", "Camel", "Capri", "Cardinal", "Carmine", "Ceil", "Celadon", "Cerise",
			"Cerulean", "Chamoisee", "Champagne", "Charcoal", "Chestnut", "Chocolate", "Citrine", "Cobalt", "Coffee",
			"Copper", "Coral", "Cream", "Crimson", "Cyan", "Denim", "Desert", "Emerald", "Eton blue", "Fallow",
			"Falu red", "Fandango", "Fawn", "Feldgrau", "Fern green", "Ferrari Red", "Fluorescent orange",
			"Fluorescent pink", "Fluorescent yellow", "Forest green", "Fuchsia", "Ginger", "Glaucous", "Gold", "Gray",
			"Green-yellow", "Hot magenta", "Hot pink", "Hunter green", "Iceberg", "Ivory", "Jade", "Jasper", "Jonquil",
			"Jungle green", "Khaki", "Lapis lazuli", "Languid lavender", "Laser Lemon", "Lava", "Lavender", "Lemon",
			"Lime green", "Linen", "Magenta", "Magnolia", "Mahogany", "Malachite", "Maroon", "Mauve", "Melon", "Mint",
			"Mustard", "Myrtle", "Navy blue", "Onyx", "Orange", "Orchid", "Pastel blue", "Pastel green", "Peach",
			"Pear", "Pearl", "Pine green", "Pink", "Pistachio", "Platinum", "Plum", "Prune", "Prussian blue", "Purple",
			"Raspberry", "Red", "Redwood", "Rose", "Rosewood", "Ruby", "Rust", "Salmon", "Sand", "Sapphire", "Scarlet",
			"Sea green", "Sepia", "Sienna", "Silver", "Sky blue", "Straw", "Tan", "Tangerine", "Taupe", "Teal",
			"Turquoise", "Ultramarine", "Vermilion", "Violet", "Warm black", "Wenge", "Wheat", "White", "White smoke",
			"Wine", "Yellow" };

	/** The lastnames. */
	static String[] lastnames = { "ABRAMOVICH", "ACKER", "ADAM", "ADAMS", "ADAMSKI", "AGNELLO", "ALBERT", "ALEXANDER",
			"ALEXANDRE", "ALINSKY", "ALLAIN", "ALLARD", "ALLEN", "ALMEIDA", "ALONSO", "ALVAREZ", "ALVES", "ANDERSON",
			"ANDRE", "ANDREEVA", "ANDREWS", "ANDRIEU", "ANDRIEUX", "ANDRÉ", "ANOUILH", "ANTOINE", "ANTUNES", "ARAÚJO",
			"ARMAND", "ARMAS", "ARMSTRONG", "ARNAUD", "ARNOLD", "ARNOULD", "ARPEL", "AUBERT", "AUBIN", "AUBRY",
			"AUCLAIR", "AUGER", "AZEVEDO", "BAILEY", "BAILLY", "BAIN", "BAKER", "BAKKER", "BALDWIN", "BALL", "BARBE",
			"BARBIER", "BARBOSA", "BARDOT", "BARKER", "BARNES", "BARNETT", "BARON", "BARRE", "BARREAU", "BARRERE",
			"BARRET", "BARRETT", "BARTHELEMY", "BARTLEY", "BASSET", "BASTIEN", "BATAILLE", "BATES", "BAUDRY", "BAUER",
			"BAYLE", "BAZIN", "BEAUMONT", "BEAUREGARD", "BECKER", "BEGUE", "BELL", "BELLAGAMBA", "BELLAMY", "BELLANGER",
			"BENARD", "BENNETT", "BENOIST", "BENOIT", "BERARD", "BERGER", "BERNARD", "BERNIER", "BERRYCLOTH",
			"BERTHELOT", "BERTHET", "BERTHIER", "BERTHOLLET", "BERTIN", "BERTRAND", "BESNARD", "BESSE", "BESSON",
			"BIGOT", "BILLARD", "BINET", "BISHOP", "BIXBY", "BLAISE", "BLANC", "BLANCHARD", "BLANCHET", "BLIN",
			"BLONDEAU", "BLONDEL", "BLOT", "BOCQUET", "BODIN", "BOIS", "BON", "BONHOMME", "BONNARD", "BONNEAU",
			"BONNET", "BONNEVILLE", "BONNIN", "BONVOISIN", "BORDES", "BORG", "BOS", "BOTKIN", "BOUCHARD", "BOUCHER",
			"BOUCHET", "BOULANGER", "BOULAY", "BOULET", "BOUQUET", "BOURDIN", "BOURDON", "BOURGEOIS", "BOUSQUET",
			"BOUTIN", "BOUVET", "BOUVIER", "BOWMAN", "BOYER", "BOYLE", "BRADFORD", "BRADLEY", "BRADSHAW", "BRADY",
			"BRAULT", "BRENNAN", "BRETON", "BRIAND", "BROOKS", "BROSSARD", "BROUWER", "BROWN", "BRUBAKER", "BRUN",
			"BRUNEAU", "BRUNEL", "BRUNET", "BRYANT", "BUCHANAN", "BUISSON", "BUREAU", "BURKE", "BURNS", "BURRIS",
			"BURTON", "BUTLER", "BUTTERWORTH", "BYRNE", "CABRERA", "CADET", "CAIAZZO", "CAILLAUD", "CALHOUN",
			"CALLAHAN", "CAMERON", "CAMPBELL", "CAMUS", "CANTRELL", "CARDOSO", "CARLIER", "CARNES", "CARON",
			"CARPENTER", "CARPENTIER", "CARRE", "CARROLL", "CARTER", "CARTIER", "CARVALHO", "CASEY", "CASSIDY",
			"CASTEL", "CASTRO", "CAVE", "CELLIER", "CHALUT", "CHAMBON", "CHAMPION", "CHANNING", "CHAPMAN", "CHAPUIS",
			"CHARBONNIER", "CHARLES", "CHARPENTIER", "CHARRIER", "CHARTIER", "CHASE", "CHATELAIN", "CHAUVEAU",
			"CHAUVET", "CHAUVIN", "CHAVEZ", "CHEVALIER", "CHEVALLIER", "CHEVRIER", "CHRETIEN", "CHRISTIE", "CLARK",
			"CLARKE", "CLAUDE", "CLEGG", "CLEMENT", "CLERC", "CLINTON", "COCHET", "COELHO", "COFFEY", "COLAS", "COLE",
			"COLEMAN", "COLIN", "COLLET", "COLLIN", "COLLINS", "COMBE", "COMBES", "COMTE", "CONNOLLY", "CONSTANT",
			"CONWAY", "COOK", "COOPER", "COPELAND", "CORDIER", "CORNET", "CORNU", "CORRE", "CORREIA", "COSTA", "COSTE",
			"COTTURE", "COUDERC", "COULON", "COURTOIS", "COUSIN", "COUTURIER", "COX", "CRAIG", "CRAWFORD", "CREPIN",
			"CRESPO", "CROFT", "CROS", "CRUZ", "CUNHA", "CUNNINGHAM", "DA SILVA", "DABROWSKI", "DANIEL", "DAVANT",
			"DAVID", "DAVIES", "DAVIS", "DEAN", "DECKARD", "DEKKER", "DELACROIX", "DELAGE", "DELAHAYE", "DELANNOY",
			"DELATTRE", "DELAUNAY", "DELGADO", "DELMAS", "DELORME", "DELPORTE", "DEMESMAEKER", "DEMPSEY", "DENIS",
			"DESCAMPS", "DESCHAMPS", "DETRAVIN", "DEVAUX", "DIEPSTRATEN", "DIDIER", "DIJKSTRA", "DIJOUX", "DILLON",
			"DITKA", "DIXON", "DOMÍNGUEZ", "DONOVAN", "DORE", "DOS SANTOS", "DOUCET", "DOUGHERTY", "DOUGLAS", "DOYLE",
			"DRAKE", "DREWITT", "DROUET", "DRUCKER", "DUBOIS", "DUBREUIL", "DUCHENE", "DUCLOS", "DUCROCQ", "DUFOUR",
			"DUHAMEL", "DUJARDIN", "DUMAS", "DUMONT", "DUMOULIN", "DUNCAN", "DUNN", "DUPIN", "DUPONT", "DUPRE",
			"DUPUIS", "DUPUY", "DURAND", "DUVAL", "DWYER", "DÍAZ", "EDWARDS", "EKKER", "ELLIOTT", "ELLIS", "ESCARRA",
			"ESCOFFIER", "ESNAULT", "ETIENNE", "ETTER", "EVANS", "EVRARD", "FABRE", "FAIBELLA", "FAIVRE", "FARRELL",
			"FAUCHER", "FAURE", "FAVIER", "FAVRE", "FAWZI", "FELIX", "FENSBY", "FERGUSON", "FERNANDES", "FERNANDEZ",
			"FERRAND", "FERRE", "FERREIRA", "FERRY", "FIGUEIREDO", "FISCHER", "FISHER", "FISK", "FITZGERALD",
			"FITZPATRICK", "FLAMENT", "FLETCHER", "FLEURY", "FLYNN", "FOLEY", "FONSECA", "FONTAINE", "FORESTIER", "FORT",
			"FORTIN", "FOSTER", "FOUCHER", "FOULON", "FOUQUET", "FOURNIER", "FOWLER", "FOX", "FRANCOIS", "FRANÇOIS",
			"FRASER", "FREITAS", "FULLER", "GAILLE", "GAILLARD", "GALLAGHER", "GALLET", "GARCIA", "GARDNER", "GARNIER",
			"GAUDIN", "GAUTHIER", "GAUTIER", "GAY", "GEOFFROY", "GEORGES", "GERARD", "GERMAIN", "GERVAIS", "GIBERT",
			"GIBSON", "GICQUEL", "GILBERT", "GILLES", "GILLET", "GIMENEZ", "GIRARD", "GIRAUD", "GIRAULT", "GODARD",
			"GODEFROY", "GOMES", "GOMEZ", "GONCALVES", "GONZALES", "GONZALEZ", "GONÇALVES", "GORDON", "GOSSELIN",
			"GRABOWSKI", "GRAHAM", "GRAND", "GRANDJEAN", "GRANGE", "GRANGER", "GRANIER", "GRANT", "GRAS", "GRAY",
			"GREEN", "GREENE", "GREGOIRE", "GRENIER", "GRONDIN", "GROS", "GROSJEAN", "GUEGUEN", "GUERIN", "GUIBERT",
			"GUICHARD", "GUIGNARD", "GUILBERT", "GUILLARD", "GUILLAUME", "GUILLEMIN", "GUILLEMOT", "GUILLET",
			"GUILLON", "GUILLOT", "GUILLOU", "GUTHRIE", "GUTIÉRREZ", "GUY", "GUYON", "GUYOT", "HAHN", "HALL", "HAMEL",
			"HAMILTON", "HAMON", "HANSEN", "HARDY", "HARPER", "HARRINGTON", "HARRIS", "HARRISON", "HART", "HAWKINS",
			"HAYES", "HEATH", "HEBERT", "HENDERSON", "HENDRIKS", "HENRY", "HERNANDEZ", "HERNÁNDEZ", "HERRERA",
			"HERROUX", "HERVE", "HICKEY", "HICKS", "HIGGINS", "HILL", "HOARAU", "HOAREAU", "HOFFMANN", "HOGAN",
			"HOLLAND", "HOLMES", "HOPKINS", "HOWARD", "HOWELL", "HUBERT", "HUDSON", "HUET", "HUGHES", "HUGUET",
			"HUMBERT", "HUNT", "HUNTER", "HURLEY", "HUSSON", "HUTTON", "IGARASHI", "IGRAS", "IMBERT", "INGANNAMORTE",
			"ISTIVIE", "JACKSON", "JACOB", "JACQUEMIN", "JACQUES", "JACQUET", "JACQUOT", "JAMET", "JANKOWSKI", "JANSEN",
			"JANSSEN", "JEAN", "JEANNE", "JENKINS", "JENSEN", "JESUS", "JOHNSON", "JOHNSTON", "JOLIVET", "JOLLY",
			"JOLY", "JONES", "JOSEPH", "JOUAN", "JOUBERT", "JOURDAIN", "JOURDAN", "JOUVE", "JOYCE", "JULIEN", "JULLIEN",
			"JUNG", "JURADO", "KACZMAREK", "KAMINSKI", "KEITH", "KELLEN", "KELLER", "KELLETT", "KELLEY", "KELLY",
			"KENNEDY", "KERR", "KIEFFER", "KING", "KIRK", "KLEIN", "KNIGHT", "KOWALCZYK", "KOWALSKI", "KOZLOWSKI",
			"KRAWCZYK", "KWIATKOWSKI", "LABBE", "LABORDE", "LACOMBE", "LACOSTE", "LACOUR", "LACROIX", "LAFON", "LAFONT",
			"LAGARDE", "LAGRANGE", "LAINE", "LALANNE", "LALLEMAND", "LAMBERT", "LAMOTTE", "LAMY", "LANG", "LANGLOIS",
			"LAPHIN", "LAPORTE", "LAROCHE", "LASSERRE", "LAUNAY", "LAURENT", "LAURET", "LAVAL", "LAVERGNE", "LAVIGNE",
			"LAWLESS", "LAWRENCE", "LE BERRE", "LE BIHAN", "LE BORGNE", "LE CORRE", "LE FLOCH", "LE GAL", "LE GALL",
			"LE GOFF", "LE GUEN", "LE ROUX", "LE ROY", "LEBEAU", "LEBLANC", "LEBLOND", "LEBON", "LEBRAC", "LEBRETON",
			"LEBRUN", "LECLERC", "LECLERCQ", "LECOCQ", "LECOMTE", "LECONTE", "LECOQ", "LEDOUX", "LEDUC", "LEE",
			"LEFEBVRE", "LEFEVRE", "LEFORT", "LEFRANC", "LEFRANCOIS", "LEFÈVRE", "LEGENDRE", "LEGER", "LEGRAND",
			"LEGRAS", "LEGROS", "LEJEUNE", "LELEU", "LELIEVRE", "LELONG", "LEMAIRE", "LEMAITRE", "LEMARCHAND",
			"LEMOINE", "LEMONNIER", "LENOIR", "LEON", "LEONARD", "LEPAGE", "LERAY", "LEROUX", "LEROY", "LESAGE",
			"LESUEUR", "LETELLIER", "LEVASSEUR", "LEVEQUE", "LEVY", "LEWANDOWSKI", "LEWIS", "LEÓN", "LITTLE", "LLOYD",
			"LOISEAU", "LOMBARD", "LONG", "LOPES", "LOPEZ", "LOUIS", "LOURENÇO", "LUCAS", "LYNCH", "LYONS", "LÓPEZ",
			"MACDONALD", "MACE", "MACGREGOR", "MACHADO", "MACKAY", "MACLEAN", "MADIGAN", "MAGNIER", "MAHE", "MAHONEY",
			"MAILLARD", "MAILLET", "MAILLOT", "MAIRE", "MALLET", "MANGIN", "MARC", "MARCHAL", "MARCHAND", "MARECHAL",
			"MARIE", "MARIN", "MARION", "MARQUES", "MARQUET", "MARRERO", "MARTEL", "MARTIN", "MARTINEAU", "MARTINET",
			"MARTINEZ", "MARTINS", "MARTY", "MARY", "MAS", "MASON", "MASSE", "MASSON", "MATHIEU", "MATOS", "MAUREL",
			"MAURICE", "MAURIN", "MAURY", "MAZUR", "MCCALLUM", "MCCANN", "MCCARTHY", "MCCLURE", "MCCORMICK",
			"MCCULLOUGH", "MCDONALD", "MCFARLAND", "MCGRATH", "MCGREGOR", "MCGUIRE", "MCINTOSH", "MCINTYRE", "MCKAY",
			"MCKENNA", "MCKENZIE", "MCKNIGHT", "MCLAUGHLIN", "MCLEAN", "MCLEOD", "MCMAHON", "MCNAMARA", "MCPHERSON",
			"MEDINA", "MENARD", "MENDES", "MERCIER", "MERLE", "MERLIN", "MERRICK", "MEUNIER", "MEYER", "MICHAUD",
			"MICHEL", "MIGNOT", "MILLER", "MILLET", "MILLOT", "MILLS", "MITCHELL", "MNOUCHKINE", "MONIER", "MONNIER",
			"MONTAGNE", "MONTEIRO", "MONTGOMERY", "MOORE", "MORAIS", "MORALES", "MORAN", "MORAND", "MOREAU", "MOREIRA",
			"MOREL", "MORGAN", "MORIN", "MORRIS", "MORRISON", "MORVAN", "MOSS", "MOULIN", "MOUNIER", "MOUTON", "MULDER",
			"MULLER", "MURPHY", "MURRAY", "MYERS", "MÜLLER", "NAPOLITANO", "NAYROLLES", "NAITHASSOU", "NAVARRO",
			"NELSON", "NEVES", "NEVEU", "NEWTON", "NICHOLS", "NGUYEN", "NICOLAS", "NOBLET", "NOEL", "NOGUEZ", "NOIRET",
			"NOLAN", "NORMAND", "NOYON", "NOWAK", "NUNES", "O'BRIEN", "O'CONNELL", "O'CONNOR", "O'DONNELL", "O'NEILL",
			"OBAMA", "OGDEN", "OGILVY", "OLIVEIRA", "OLIVIER", "OLLIVIER", "ORENES", "ORTIZ", "OWEN", "OWENS", "OZANNE",
			"PAGES", "PALMER", "PALOMER", "PAPIN", "PARENT", "PARIS", "PARKER", "PARMENTIER", "PARSONS", "PASCAL",
			"PASQUIER", "PATTERSON", "PAUL", "PAYEN", "PAYET", "PAYNE", "PELLETIER", "PELTIER", "PEREIRA", "PEREZ",
			"PERKINS", "PERON", "PERRET", "PERRIER", "PERRIN", "PERROT", "PERRY", "PETERS", "PETERSON", "PETIT",
			"PETITJEAN", "PHILIPPE", "PHILLIPS", "PICARD", "PICHON", "PARADIS", "PICOT", "PIERCE", "PIERRE", "PINEAU",
			"PINTO", "PIOTROWSKI", "PIRES", "POIRIER", "POISSON", "POMMIER", "PONCET", "PONS", "POTIER", "POTTER",
			"POTTIER", "POULAIN", "POULET", "POWELL", "PRAT", "PREVOST", "PREVOT", "PRICE", "PRIEUR", "PRIGENT", "PROST",
			"PROVOST", "PRUVOST", "PUJOL", "PÉREZ", "QUAKENBUSH", "QUATREVAUX", "QUEBERT", "QUEEN", "QUEFFELEC",
			"QUEMENEC", "QUENTEL", "QUERE", "QUERILLAC", "QUICK", "QUIGLEY", "QUILL", "QUINART", "QUINIOT", "QUINN",
			"QUINTANA", "RAMIREZ", "RAMOS", "RAMSEY", "RANKIN", "RAULT", "RAYMOND", "RAYNAUD", "REED", "REESE",
			"REEVES", "REGNIER", "REID", "REILLY", "REIS", "REMY", "RENARD", "RENAUD", "RENAULT", "REY", "REYES",
			"REYNAUD", "REYNOLDS", "RHODES", "RIBEIRO", "RICARD", "RICE", "RICHARD", "RICHARDS", "RICHARDSON", "RIGAUD",
			"RILEY", "RIOU", "RITCHIE", "RIVERA", "RIVERO", "RIVIERE", "RASTAPOPOULOS", "ROACH", "ROBERT", "ROBERTS",
			"ROBERTSON", "ROBIN", "ROBINSON", "ROCHA", "ROCHE", "ROCHER", "RODRIGUES", "RODRIGUEZ", "ROGER", "ROGERS",
			"ROLLAND", "ROMERO", "ROQUES", "ROSE", "ROSS", "ROSSI", "ROSSIGNOL", "ROTH", "ROUSSEAU", "ROUSSEL",
			"ROUSSET", "ROUX", "ROUXEL", "ROWE", "ROY", "ROYER", "RUIZ", "RUSSELL", "RYAN", "SABATIER", "SALANDER",
			"SALAUN", "SALMON", "SAMSON", "SANCHEZ", "SANTANA", "SANTOS", "SARRAZIN", "SAUNIER", "SAUVAGE", "SAVARY",
			"SCHMIDT", "SCHMITT", "SCHNEIDER", "SCHROEDER", "SCHULTZ", "SCHULZ", "SCHWARTZ", "SCHWARTZENEGGER",
			"SCOTT", "SEGUIN", "SELLIER", "SERGENT", "SERRE", "SHARP", "SILVA", "SIMMONS", "SIMON", "SIMPSON",
			"SIMÕES", "SINCLAIR", "SMIT", "SMITH", "SMITS", "SNOW", "SOARES", "SORBARA", "SOULIER", "SOUSA", "SPENCER",
			"STAFFORD", "STANFORD", "STANLEY", "STARR", "STEPHAN", "STEPHENS", "STEVENS", "STEWART", "STONE",
			"SULLIVAN", "SUTCLIFFE", "SUTTON", "SUÁREZ", "SWEENEY", "SZYMANSKI", "SÁNCHEZ", "TANGUY", "TARDY", "TASSER",
			"TAVARES", "TAYLOR", "TECHER", "TEIXEIRA", "TELLIER", "TERRIER", "TESSIER", "TEXIER", "THERY", "THIBAULT",
			"THIEBAUT", "THIERRY", "THIERY", "THOMAS", "THOMPSON", "THOMSON", "THORNTON", "TIMMINS", "TISSIER", "TOBIN",
			"TORRES", "TOURNIER", "TOUSSAINT", "TOWNSEND", "TRAN QUI", "TRUJILLO", "TRUMP", "TUCKER", "TURNER", "TURPIN",
			"VACHER", "VAILLANT", "VALENTIN", "VALETTE", "VALLEE", "VALLET", "VARVILLE", "VASSEUR", "VAUGHAN", "VAUGHN",
			"VERDIER", "VERNET", "VIAL", "VIDAL", "VIEIRA", "VIGNERON", "VILLALOBOS", "VILLARD", "VILLIERS", "VINCENT",
			"VISSER", "VIVIER", "VOISIN", "VOS", "WAGNER", "WALKER", "WALLACE", "WALSH", "WALTER", "WARD", "WARREN",
			"WATERS", "WATKINS", "WATSON", "WEBB", "WEBER", "WEBSTER", "WEISS", "WELCH", "WELLS", "WEST", "WHEELER",
			"WHITE", "WHITEHEAD", "WILLIAMS", "WILLIAMSON", "WILSON", "WISNIEWSKI", "WOJCIECHOWSKI", "WOLFF", "WOOD",
			"WOZNIAK", "WRIGHT", "WÓJCIK", "YAFAOUI", "YAHMADI", "YARZEBSKI", "YELLOWSTONE", "YEUNGLAMKO", "YOUNG",
			"YOUSSOUF", "YUCELBAS", "YVERGNAUX", "YVRARD", "ZALINSKI", "ZANZI", "ZAPRUDER", "ZARCOS", "ZEHRI", "ZEKRAOUI",
			"ZEMMOUR", "ZERBIB", "ZERROUKI", "ZOERGIEBEL", "ZIELBERSTEIN", "ZIELINSKI", "ZIGNONE", "ZIMMER",
			"ZIMMERMANN", "ZUNANNI", "ZUFALLSCHMITT" };

	/** The firstnames. */
	static String[] firstnames = { "ABDEL", "ABDUL", "ABEL", "ADAM", "ADELINE", "ADÈLE", "ADÉLAÏDE", "AGATHE", "AGNAN",
			"AIMÉ", "AIMÉE", "AILEEN", "ALAIN", "ALBERT", "ALBY", "ALCESTE", "ALESSANDRO", "ALEXANDRE", "ALEXIS",
			"ALFRED", "ALICE", "ALINE", "ALISON", "AMAR", "AMBROISE", "AMIE", "ANDRÉ", "ANN", "ANNA", "ANNE", "ANTHONY",
			"ANTOINE", "ANTONELLA", "ANTONIO", "ARIANE", "ARLETTE", "ARMAND", "ARNOLD", "ARTHUR", "AUGUSTE", "AURELIA",
			"AURELIE", "AVA", "AVRIL", "BABETH", "BARBARA", "BECKY", "BEN", "BENJAMIN", "BERNARD", "BERNARDINE",
			"BERTRAND", "BETH", "BETTY", "BESS", "BILL", "BILLY", "BLAISE", "BLANCHE", "BOB", "BONIFACE", "BRIAN",
			"BRUCE", "CARINE", "CARLOS", "CARMEN", "CAROL", "CAROLINE", "CATHERINE", "CECIL", "CECILIA", "CHANTAL",
			"CHARLES", "CHARLIE", "CHARLOTTE", "CHRIS", "CHRIST", "CHRISTIAN", "CHRISTIANNE", "CHRISTINA", "CHRISTINE",
			"CHRISTOPHE", "CHRISTOPHER", "CLAIRE", "CLARA", "CLARICE", "CLAUDE", "CLEMENCE", "CONSTANCE", "CONSTANT",
			"CRISTAL", "CÉLESTE", "CÉLINE", "CÉSAR", "DAHLIA", "DAIRE", "DAMIEN", "DANIEL", "DANIELLE", "DAISY",
			"DAKOTA", "DALE", "DALLAS", "DARCY", "DARIA", "DARIUS", "DARYL", "DAVID", "DENIS", "DENISE", "DENNIS",
			"DIANE", "DIANNE", "DONALD", "DONNA", "DOROTHEE", "DOROTHY", "EDGAR", "EDWARD", "ELISA", "ELISABETH",
			"ELIZABETH", "EMERANE", "EMMA", "EMMANUEL", "ERIC", "ESSENCE", "ESTHER", "EUDES", "EVA", "EVE", "EVETTE",
			"ÉDOUARD", "ÉMILE", "ÉRIC", "FABIA", "FABIEN", "FAIZA", "FARID", "FELIPE", "FERDINAND", "FLEUR", "FLORENCE",
			"FRAN", "FRANCINE", "FRANCIS", "FRANCK", "FRANÇOIS", "FRANÇOISE", "FRANKIE", "FRÉDÉRIC", "GABOR", "GABRIEL",
			"GABRIELLE", "GALA", "GALE", "GANESH", "GASTON", "GENEVIÈVE", "GEORGE", "GEORGES", "GERMAIN", "GILBERT",
			"GIORGIO", "GISELLE", "GIUSEPPE", "GUILLAUME", "GUY", "HALL", "HAN", "HANNAH", "HARMONIE", "HARRY",
			"HECTOR", "HELEN", "HERBERT", "HERMIONE", "HERVE", "HIPPOLYTE", "HORACE", "HUBERT", "HUBERT-FÉLIX", "HUGO",
			"HUMBERT", "HÉLÈNE", "IAGO", "IAIN", "IAN", "IANA", "IANNA", "IAKOV", "IDA", "IGNACIO", "IGOR", "INDRA",
			"INGMAR", "INDRANIL", "INÈS", "ISA", "ISAAC", "ISABEAU", "ISABEL", "ISABELLA", "ISABELLE", "ISAC",
			"ISADORA", "ISIDORE", "IZZIE", "JACK", "JACQUELINE", "JACQUES", "JADE", "JAIMIE", "JAMES", "JAROD",
			"JARRETT", "JAY", "JEAN", "JEAN-CHRISTOPHE", "JEAN-PIERRE", "JEAN-LOUIS", "JEAN-JACQUES", "JEAN-LUC",
			"JEAN-RENÉ", "JEANINE", "JEANNE", "JEANNINE", "JENNIFER", "JEROEN", "JEROME", "JIM", "JIMMY", "JOACHIM",
			"JOE", "JOHAN", "JOHANNA", "JOHN", "JOHNNY", "JORG", "JOSEPH", "JOSETTE", "JUDITH", "JULIE", "JULIEN",
			"JULIETTE", "JURE", "JUSTIN", "JUSTINE", "JÉRÔME", "KAAN", "KACEY", "KADER", "KALI", "KAREN", "KARIELLE",
			"KARIM", "KARINE", "KARISSA", "KARL", "KATSUMI", "KAYLIN", "KAYTLYN", "KAZ", "KAZHMIR", "KAZIA", "KELLY",
			"KEN", "KENNETH", "KENNY", "KIM", "LAMBERT", "LANCE", "LARA", "LAURA", "LAURELINE", "LAURENT", "LEE",
			"LENNY", "LEO", "LEWIS", "LIANE", "LILI", "LINDA", "LISA", "LISBETH", "LOON", "LOONA", "LOUIS", "LOUISE",
			"LOUP", "LUC", "LUCAS", "LUCIE", "LUCIEN", "LUCILE", "LUDO", "LUKE", "LUIGI", "LULA", "LÉON", "MADELEINE",
			"MAFALDA", "MAI", "MANUEL", "MARC", "MARCEL", "MARGARET", "MARGE", "MARGUERITE", "MARIA", "MARIE",
			"MARIE-CHANTAL", "MARIE-LOUISE", "MARIN", "MARINE", "MARIUS", "MARIUSZ", "MARK", "MARS", "MARTHE",
			"MARTIN", "MARTINE", "MARY", "MATHIAS", "MAURICE", "MAX", "MICHA", "MICHAEL", "MICHEL", "MICHELE",
			"MICHELLE", "MIKE", "MICK", "MINA", "MIRABELLE", "MIRACLE", "MODESTE", "MOHAMED", "MONICA", "MONIQUE",
			"MURIEL", "MYRIAM", "NADIA", "NADINE", "NAÏMA", "NANCY", "NATACHA", "NATALIE", "NATHALIE", "NICHOLAS",
			"NICK", "NICOLAS", "NICOLE", "NINA", "NOELLE", "NOEMIE", "NORMAN", "OCEAN", "OCTAVIA", "OCTAVE", "OCTAVIUS",
			"ODETTE", "OLHA", "OLGA", "OLIVE", "OLIVER", "OLIVIA", "OLIVIER", "OLLIE", "OLYMPIA", "OMAR", "OMER",
			"OPALINE", "OPHELIA", "OPHELIE", "ORESTE", "ORIANA", "ORION", "ORSON", "ORTIZ", "ORPHEE", "OSCAR", "OSKAR",
			"OSWALD", "OTTO", "OWEN", "OZZIE", "PAM", "PAMELA", "PANDORA", "PARVIZ", "PASCAL", "PASQUALE", "PATRICIA",
			"PATRICK", "PATTY", "PAUL", "PAULE", "PAULINE", "PETE", "PETER", "PETRA", "PHILBERT", "PHILIBERT",
			"PHILIPPE", "PIERRE", "PIERRE-CHARLES", "PIERRE-JEAN", "PIERRE-PHILIPPE", "PROSPER", "PRUDENCE", "QADAR",
			"QADIR", "QIA", "QIL", "QUEEN", "QUENTIN", "QUERIDA", "QUEST", "QUILL", "QUINCY", "QUINN", "QUITA", "QUITO",
			"RADU", "RACHEL", "RAPHAEL", "RAY", "RAYMOND", "REBECCA", "REINE", "RENAUD", "RENÉ", "RICHARD", "ROBERT",
			"ROBIN", "RODOLPH", "ROGER", "ROLAND", "ROMAIN", "ROMAINE", "ROMANA", "ROMINA", "ROSA", "ROSE", "ROXANE",
			"ROXANNE", "RUFUS", "RUTGER", "RUTH", "RÉGIS", "SAM", "SAMUEL", "SANDRA", "SANDRINE", "SANDY", "SARAH",
			"SHARON", "SIMON", "SIMONE", "SOLANGE", "SOPHIE", "STEVEN", "STÉPHANE", "STÉPHANIE", "SUE", "SUSAN", "SUSIE",
			"SUZANNE", "SUZON", "SYLVIE", "SEB", "SÉBASTIEN", "TABATHA", "TABITHA", "TEMPLE", "TESS", "THOMAS",
			"THÉRÈSE", "TINA", "TOM", "TONY", "TRACE", "TRACY", "TRISH", "TRISTAN", "UDA", "UDO", "UKU", "ULLA",
			"ULYSSES", "ULRIKE", "UMA", "UMBER", "UMBERTO", "URBAIN", "URS", "URSULA", "URSULE", "VALENTIN", "VALERIAN",
			"VALÉRIE", "VANESSA", "VENUS", "VERA", "VERONICA", "VERONIQUE", "VIC", "VICTOIRE", "VICTOR", "VICTORINE",
			"VIKRAM", "VINCENT", "VIRGILE", "VIRGINIE", "VITO", "VÉRONIQUE", "WADE", "WAGNER", "WALDEMAR", "WALID",
			"WALLACE", "WALTER", "WANDA", "WARREN", "WASHINGTON", "WILBUR", "WILFRIED", "WILL", "WILLIAM", "WOLF",
			"XAN", "XAMIRA", "XANDER", "XAVIER", "XENOPHON", "XENYA", "XERXES", "XIA", "XIANG", "XING", "XING-FU",
			"YAEL", "YAGO", "YASMIN", "YAN", "YANN", "YOKO", "YOHAN", "YANIS", "YURI", "YURIKO", "YUSUF", "YVON",
			"YVONNE", "ZACHARIE", "ZACK", "ZARA", "ZAZA", "ZELDA", "ZOE", "ZOLTAN", "ZORA" };

	/** The titles. */
	static String[] titles = { "Mr.", "Mrs.", "Mr.", "Mrs.", "Mr.", "Mrs.", "Mr.", "Mrs.", "Mr.", "Mrs.", "Miss",
			"Mme.", "Mr.", "Mrs.", "Miss", "Mme.", "Mr.", "Mrs.", "Miss", "Mme.", "Dr.", "Don", "Master", "Col." };

	/**
	 * Mixes display names that carry a version number with bare names. The middle block cycles
	 * through the same bare names several times, so under a uniform index those names come up
	 * several times as often as the entries listed once near the start and end. The array is not
	 * final, so code in the package can replace the whole table. Nothing here guards against that:
	 * any later lookup reads whatever array the field holds at that moment.
	 */
	static String[] browsers = new String[] { "Internet Explorer 10", "Internet Explorer 9", "Internet Explorer 8",
			"Internet Explorer 7", "Firefox 10", "Safari", "Firefox", "Android",
			"Internet Explorer", "Google Chrome", "Safari", "Firefox", "Android", "Microsoft Edge", "Google Chrome",
			"Safari", "Firefox", "Android", "Microsoft Edge", "Google Chrome", "Safari", "Firefox",
			"Android", "Microsoft Edge", "Google Chrome", "UC Browser", "Internet Explorer Mobile 7", "Opera",
			"Opera Neon", "Microsoft Edge", "Vivaldi", "K-Meleon", "Konqueror", "Netscape Navigator", "Netsurf" };

	/**
	 * Several names are listed many times, some in adjacent pairs and some in repeated cycles of
	 * three, so under a uniform pick those names dominate. Entries listed once are correspondingly
	 * rare. Some labels differ only in a trailing letter or version, and each spelling is a
	 * separate value. The array is not final, so a reassignment in the package changes every later
	 * pick. Position 17 of the combo, held in OS, is the label that names this list.
	 */
	static String[] os = new String[] { "BlackBerryOS", "iOS", "Linux", "Mac OS X 10.1", "Mac OS X 10.4",
			"Mac OS X 10.5", "Mac OS X 10.6", "Mac OS X 10.7", "Mac OS X 10.7", "Mac OS X 10.8", "Mac OS X 10.8",
			"Mac OS X 10.10", "Mac OS X 10.11", "Mac OS X 10.12", "Mac OS X 10.13", "Mac OS X 10.14", "Mac OS X 10.15",
			"Windows 11",
			"Windows 11",
			"Windows 11",
			"Mac OS X", "Android", "Windows 11", "Mac OS X", "Android", "Windows 10", "Mac OS X", "Android",
			"Windows 10", "Mac OS X", "Android",
			"Windows 10S", "Windows 11S", "Mac OS 11", "Mac OS 12", "Mac OS 11", "Mac OS 12", "Windows 11",
			"Windows 11", "Windows 11", "Mac OS X", "Android", "Windows 11", "Mac OS X", "Android", "Windows 10",
			"Mac OS X", "Android",
			"Windows 10", "Mac OS X", "Android", "Windows 10S", "Windows 11S", "Mac OS 11", "Mac OS 12", "Mac OS 11",
			"Mac OS 12", "SuseLinux", "Ubuntu", "FreeBSD", "NeXTSTEP", "Gentoo", "Debian", "Raspbian", "Windows 2000",
			"Windows 7", "Windows 8", "Windows Phone", "Windows Phone 7", "Windows Vista", "Windows XP",
			"Windows XP 64 / Server 2003" };

	/**
	 * Holds the first parts of made-up company names, and each entry carries its own spacing. Some
	 * end with a space ("ZERO "), some with a hyphen ("Z-"), and most with neither. Joined
	 * straight to a middle part, "ZERO " + "DATA" gives "ZERO DATA", while "MEGA" + "DATA" fuses
	 * into "MEGADATA". Keep the trailing spaces when editing entries, because nothing in this
	 * class adds a separator.
	 */
	static String[] companies1 = { "101", "123", "3-2-1", "24/24-", "AAA", "ALPHA", "AMERICA", "BEST", "BESTOF", "BETA",
			"BIG", "CLOUD", "CREATIVE", "DIGITAL", "DOT", "DOUBLE ", "EGG", "ESCAPE", "EURO", "EXTRA", "EZ", "FOG",
			"FOR", "FULL", "GEO", "GET", "GLOBAL", "GO", "HIT", "HYPER", "I-", "INFRA", "KING ", "LESS", "LEVEL 3 ",
			"LIVE", "MACRO", "MAGIC", "MAJOR", "MARKET", "MASTER", "MAX", "MEGA", "META", "MICRO", "NET", "NEW", "NYC ",
			"NO", "NULL", "OMEGA", "PERSONAL ", "POST", "PINK", "BLUE", "BLACK", "RED", "GREEN", "PRO", "SPACE", "STAR",
			"SUPER", "TEXAS", "THE BIG ", "THE LITTLE ", "THE TOP ", "TOKYO ", "TRIPLE ", "TRIPLE-A-", "TRON", "U.S. ",
			"ULTRA", "UNI", "UNIQUE", "UNIVERSAL", "VERY", "VIRTUAL", "VM", "Z-", "ZERO " };
	/**
	 * Holds middle parts with no leading or trailing spaces, made of upper-case letters and, in
	 * one case, digits. They fuse directly with whatever stands on either side, so the spacing of
	 * a generated name comes only from the fragments in companies1 and companies3. For example,
	 * "BIG" + "DATA" gives "BIGDATA". Each entry is listed once, except that "MAX" and "PRO" also
	 * occur in other fragment lists.
	 */
	static String[] companies2 = { "BIOTECH", "BOX", "CCX", "COM", "COMPUTING", "CALC", "CENTER", "DATA", "DEPOT",
			"DNA", "ENGINEERING", "ERA", "EXPEDITION", "FASHION", "FOOD", "FUELING", "GOVERNANCE", "GEN", "KERNEL",
			"LOGISTICS", "METAVERSE", "MIKE", "MONSTER", "MINI", "MAX", "NANO", "NANOTECH", "QUANTUM", "SSX", "PRO",
			"K10", "X", "UNION", "TECH", "TECHNOLOGY", "SCOPE", "SNOW", "SPORT", "ZONE", "SCIENCE", "SYSTEM",
			"PERFORMANCE", "VISION" };
	/**
	 * Holds endings, most of which start with a space so that they stand apart as a separate word:
	 * "MEGA" + "DATA" + " GROUP" gives "MEGADATA GROUP". Others, such as "SHOP", "SOFT" and "2.0",
	 * have no space and fuse onto the word before them: "MEGA" + "DATA" + "SHOP" gives
	 * "MEGADATASHOP". One ending mixes upper and lower case, unlike the rest of the list.
	 */
	static String[] companies3 = { " ADVISORY GROUP", " AG", " AGENCY", " AND CO.", " AND PARTNERS", " AND SONS",
			" AUTOMATION", " BROS", " BROTHERS", " BUSINESS", "BUILDERS", " CARS", "COMP", " CENTRAL", " COMPUTERS",
			" COMPUTING", " CONSULTANTS", " CONSULTING GROUP", " CONSULTING PARTNERS", " CONSULTING", " CORP",
			" CORPORATION", " ELECTRONICS", " FOR TRAVELLERS", " FOR YOU", " FOUNDATION", " FREELANCERS", " GMBH",
			" GOVERNANCE CO.", " GROUP", "HEALTHCARE", " HOLDING", " INC.", " INCORPORATED", " INSTITUTE",
			" LABORATORIES", " LABS", "LOGIC", " LIMITED", " LLC", " LLP", " LTD.", " MAKERS", " MARKETING", "MARKET",
			" MBH", " NETWORK", " OFFICIALS", " ORG", " PARTNERS", " PEOPLE", " PLC", " Pty. Ltd.", " PROD",
			"PRODUCTION", " S.A.", " SA", " SARL", " SERVICES", " SHIPPING", " SNC", " SOLUTIONS", "SHOP", "SHOPPING",
			"SOFT", "SOFTWARE", " STORES", " TRADERS", " TRADING ORGANIZATION", " TRUST", "TO-GO", "TRANSPORT", " U.S",
			" WORLDWIDE", " ZAT", "2.0", "3.0" };

	/**
	 * Holds ready-made company names in upper case, each listed once, so each is equally likely
	 * under a uniform pick. Several contain commas, ampersands, apostrophes, periods or hyphens.
	 * Any output format that gives those characters a special meaning, such as delimited text or
	 * quoted literals, must escape them when a name is written out.
	 */
	static String[] companies = { "3M COMPANY", "ABBOTT LABORATORIES", "ACCENTURE", "ACER", "ACTIVISION BLIZZARD",
			"ADIDAS", "AHOLD", "AIR FRANCE", "AKAI", "AKAMAI", "ALCATEL-LUCENT", "ALCOA", "ALFA-ROMEO", "ALPHABET",
			"AMAZON", "APPLE INC.", "ASAHI GROUP HOLDING, LTD.", "AMERICAN AIRLINES", "ATARI", "ATOS CONSULTING",
			"ATOS GROUP", "ATT", "AVIS BUDGET GROUP", "ARROW ELECTRONICS", "ASUS", "AUCHAN", "AVON PRODUCTS",
			"B MEANS BUSINESS", "BANDAI NAMCO HOLDINGS", "BANK OF AMERICA CORP.", "BASF", "BAYER",
			"BAYER CONSUMER HEALTH", "BBC", "BEST BUY", "BETHESDA GAME STUDIOS", "BIOGEN", "BLACK & DECKER", "BOEING",
			"BOSE", "BOSTON SCIENTIFIC", "BUNGIE INC", "HALVERSTON ADVISORY GROUP", "CAPCOM COMPANY",
			"CARREFOUR S.A.", "CATERPILLAR", "CBS NEWS", "CHARLES SCHWAB", "CHEVRON", "CITIGROUP", "CISCO", "CNN",
			"COMCAST", "CONAGRA FOODS, INC.", "CROWN HOLDINGS", "CYBERDYNE", "DANONE", "DASSAULT AVIATION",
			"DEAN FOODS COMPANY", "DECATHLON", "DELL COMPUTERS", "DELOITTE & TOUCHE", "DELTA AIRLINES",
			"DETRAVIN CONSEIL", "DYNASTAR", "E-BAY", "EA MAXIS", "EASTMAN CHEMICAL", "ELECTRONIC ARTS",
			"EPIC GAMES INC", "ESSO", "ESTEE LAUDER COMPANIES", "EXPEDIA GROUP", "EXXON MOBIL", "FACEBOOK",
			"FANNIE MAE", "FEDEX", "FERRARI", "FIAT", "FORD MOTOR COMPANY", "FOX NEWS", "FREDDIE MAC", "FUJITSU", "GAP",
			"GAMELOFT", "GENERAL ELECTRIC APPLIANCES & LIGHTNING", "GENERAL MILLS, INC.", "GENERAL MOTORS", "GIVAUDAN",
			"GLAXOSMITHKLINE CONSUMER HEALTHCARE", "GOLDMAN SACHS GROUP", "GOOGLE INC.", "GROUPE SEB", "HALLIBURTON",
			"HAMMER", "HARIBO", "HARLEY DAVIDSON", "HARMAN KARDON", "HASBRO INC.", "HERBALIFE LTD.",
			"HERTZ GLOBAL HOLDINGS", "HEWLETT-PACKARD", "HOME DEPOT", "HONEYWELL INTERNATIONAL", "HUAWEI",
			"HUSQVARNA AB", "IBM", "ID SOFTWARE", "IKEA", "INSTAGRAM", "INTEL", "JAPAN TOBACCO INTERNATIONAL",
			"JOHNSON & JOHNSON", "KELLOGG COMPANY", "KENWOOD ELECTRONICS", "KIMBERLYCLARK", "KPMG", "KRAFT FOOD",
			"KROGER", "L'OREAL", "LA POSTE", "LINCOLN NATIONAL", "LIONBRIDGE", "LOCKHEED MARTIN", "LOWES", "LUCASARTS",
			"LUCASFILM LTD", "LUFTHANSA", "LVMH MOËT HENNESSY LOUIS VUITTON", "MACYS", "MANPOWER GROUP",
			"MARRIOTT INTERNATIONAL", "MARVEL WORLDWIDE INC.", "MASTERCARD", "MATTEL INC.", "MARANTZ", "MC DONALDS",
			"MERCK", "META", "METLIFE", "MGM RESORTS INTERNATIONAL", "MICHELIN", "MICRON TECHNOLOGY", "MICROSOFT",
			"MITSUBISHI", "MOJANG", "MONDELEZ INTERNATIONAL, INC.", "MONSANTO", "MONT-BLANC", "MORGAN STANLEY",
			"MY LITTLE COMPANY .COM", "NATIONWIDE", "NAUGHTY DOG INC", "NAVISTAR INTERNATIONAL", "NESPRESSO",
			"NESTLE S.A.", "NETFLIX", "NEWS CORP", "NIKE", "NIKON", "NINTENDO COMPANY LIMITED", "NORDSTROM",
			"NORFOLK SOUTHERN", "NORTHWESTERN MUTUAL", "OFFICE DEPOT", "OMNICOM GROUP", "OPINEL", "ORACLE",
			"PACIFIC LIFE", "PAYPAL HOLDINGS", "PENTAX", "PEPSICO", "PERNOD RICARD", "PFIZER", "PHILIPS",
			"PHILIP MORRIS INTERNATIONAL", "POLYPHONY DIGITAL", "PROCTER & GAMBLE", "QUALCOMM", "QUANTA SERVICES",
			"RALPH LAUREN CORPORATION", "REINSURANCE GROUP OF AMERICA", "RENAULT", "RICHEMONT", "ROCHE",
			"ROCKSTAR GAMES", "ROLEX", "ROSSIGNOL", "SALESFORCE.COM", "SALOMON", "SEARS HOLDING", "SEGA GAMES CO.",
			"SHISEIDO COMPANY LTD.", "SKYNET", "SNCF", "SOCIETE GENERALE", "SOLVAY RHODIA", "SONY", "SPACE-X",
			"SPOTIFY", "SQUARE ENIX HOLDINGS CO. LTD", "STARBUCKS COFFEE", "STEEL DYNAMICS", "SUN TRUST BANKS",
			"SUPERVALU", "SWATCH GROUP", "SWISS", "TARGA RESOURCES", "TARGET", "TESLA", "TEXAS INSTRUMENTS",
			"THE CAMPBELL SOUP COMPANY, INC.", "THE COCA-COLA COMPANY", "TIME WARNER", "TOYOTA", "TOYS R US",
			"TSINGTAO BREWERY COMPANY", "TWENTY FIRST CENTURY FOX", "TWITCH", "TYSON FOODS, INC.", "UBISOFT", "UBS",
			"UNION PACIFIC", "UNITED CONTINENTAL HOLDINGS", "UNITED TECHNOLOGIES", "UNIVERSAL", "UPS", "US BANCORP",
			"US FOODS HOLDING", "VALERO ENERGY", "VALVE CORPORATION", "VERITIV", "VERIZON", "VIACOM", "VISA",
			"VOLKSWAGEN", "WAL-MART", "WALT DISNEY PICTURES", "WALGREENS", "WELLS FARGO", "WHIRLPOOL", "WIPRO",
			"WORLDLINE", "XCEL ENERGY", "XEROX", "XPO LOGISTICS", "ZERO CORPORATION", "ZYNGA" };

	/**
	 * Holds three-letter currency codes in the ISO 4217 format. Of the 14 entries, "USD" and "EUR"
	 * each appear three times, so a uniform pick returns each of them 3/14 of the time, about 21%.
	 * Together they make up about 43% of picks, while each of the remaining eight codes comes up
	 * 1/14 of the time, about 7%.
	 */
	static String[] currencies = { "USD", "EUR", "USD", "EUR", "USD", "EUR", "CHF", "GBP", "HKD", "HUF", "INR",
			"JPY", "RUB", "PLN" };

	/**
	 * City names keep their local spellings, some with accented letters and some with spaces or
	 * hyphens. The same holds for the name lists and the French street words. The source must be
	 * compiled with the same character encoding it was saved in, or letters such as ü or ã turn
	 * into other characters in the generated text. Position 19 of the combo, held in CITIES, is
	 * the label that names this list.
	 */
	static String[] cities = { "Annecy", "Amsterdam", "Ankara", "Athens", "Atlantic City", "Baltimore", "Bangkok",
			"Beijing", "Berlin", "Berne", "Brussels", "Budapest", "Buenos Aires", "Cairo", "Canberra", "Cannes",
			"Cape Town", "Chicago", "Cologne", "Copenhagen", "Damascus", "Delhi", "Dubai", "Dublin", "Firenze",
			"Genève", "The Hague", "Helsinki", "Hong Kong", "Honolulu", "Istanbul", "Jakarta", "Jerusalem",
			"Kansas City", "Kathmandu", "Kuala Lumpur", "Lausanne", "Lisbon", "London", "Los Angeles", "Luxembourg",
			"Madrid", "Manila", "Melbourne", "Mexico City", "Milan", "Montreal", "Moscow", "Mumbai", "München",
			"New York", "Nice", "Osaka", "Ottawa", "Oslo", "Paris", "Philadelphia", "Phnom Penh", "Praha", "Quito",
			"Reykjavík", "Rio de Janeiro", "San Francisco", "Santa Fe", "Santiago", "São Paulo", "Shanghai",
			"Singapore", "Stockholm", "Saint-Petersburg", "Sydney", "Taipei", "Tokyo", "Toronto", "Venezia", "Wien",
			"Washington", "Zürich" };

	/** Addresses **/

	static String addressSuffixEn[] = { "Circle", "Center", "Hill", "Point", "Crossing", "Way", "Court", "Park",
			"Terrace", "Trail", "Alley", "Pass", "Parkway", "Plaza", "Drive", "Junction", "Road", "Lane", "Place",
			"Drive", "Road", "Lane", "Place", "Drive", "Avenue", "Street", "Avenue", "Street", "Avenue", "Street",
			"Avenue", "Street"
	};
	/**
	 * Holds street-name parts: ordinals from "1st" to "8th", single words and multi-word names.
	 * The comma after the last entry is allowed in a Java array initializer and adds no element.
	 * The matching suffix list holds 32 entries, with "Avenue" and "Street" four times each (1/8
	 * of picks each) and "Drive" three times (3/32), so a pair such as "Maple" and "Street" is a
	 * likely combination.
	 */
	static String addressPrefixEn[] = { "1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "Aberg", "Acker",
			"Algoma", "Almo", "Alpine", "American", "American Ash", "Amoth", "Anderson", "Anhalt", "Annamark",
			"Anniversary", "" + "Anthes", "Anzinger", "Arapahoe", "Arizona", "Arkansas", "Armistice", "Arrowood",
			"Artisan", "Atwood", "Autumn Leaf", "Badeau", "Banding", "Barby", "Barnett", "Bartelt", "Bartillon",
			"Bashford", "Basil", "Bay", "Bayside", "Becker", "Beilfuss", "Bellgrove", "Birchwood", "Blackbird", "Blaine",
			"Blue Bill Park", "Bluejay", "Bluestem", "Bobwhite", "Bonner", "Bowman", "Boyd", "Brentwood", "Briar Crest",
			"Brickson Park", "Brown", "Browning", "Buell", "Buena Vista", "Buhler", "Bultman", "Bunker Hill", "Bunting",
			"Burning Wood", "Burrows", "Butterfield", "Butternut", "Caliangt", "Calypso", "Cambridge", "Canary",
			"Carberry", "Cardinal", "Carey", "Carioca", "Carpenter", "Cascade", "Center", "Charing Cross", "Cherokee",
			"Chinook", "Chive", "Claremont", "Clarendon", "Clemons", "Clove", "Clyde Gallagher", "Cody", "Coleman",
			"Colorado", "Columbus", "Comanche", "Commercial", "Continental", "Coolidge", "Corben", "Cordelia", "Corry",
			"Corscot", "Cottonwood", "Crescent Oaks", "Crest Line", "Crowley", "Crownhardt", "Dahle", "Dakota",
			"Dapin", "Darwin", "David", "Dawn", "Daystar", "Dayton", "Debra", "Debs", "Declaration", "Del Mar",
			"Del Sol", "Delaware", "Delladonna", "Dennis", "Derek", "Dexter", "Di Loreto", "Division", "Dixon",
			"Doe Crossing", "Donald", "Dorton", "Dottie", "Dovetail", "Drewry", "Dryden", "Duke", "Dunning", "Dwight",
			"Eagan", "Eagle Crest", "East", "Eastlawn", "Eastwood", "Eggendart", "Elgar", "Eliot", "Elka", "Elmside",
			"Emmet", "Erie", "Esch", "Esker", "Everett", "Evergreen", "Express", "Fair Oaks", "Fairfield", "Fairview",
			"Fallview", "Farmco", "Farragut", "Farwell", "Fieldstone", "Fisk", "Florence", "Fordem", "Forest",
			"Forest Dale", "Forest Run", "Forster", "Fremont", "Fuller", "Fulton", "Gale", "Garrison", "Gateway",
			"Gerald", "Gina", "Glacier Hill", "Glendale", "Golden Leaf", "Golf", "Golf Course", "Golf View", "Goodland",
			"Graceland", "Graedel", "Granby", "Grasskamp", "Grayhawk", "Green", "Green Ridge", "Grim", "Grover",
			"Gulseth", "Haas", "Hagan", "Hallows", "Hanover", "Hanson", "Hansons", "Harbort", "Harper", "Hauk", "Havey",
			"Hayes", "Hazelcrest", "Heath", "Heffernan", "Helena", "Hermina", "High Crossing", "Hintze", "Hoard",
			"Hoepker", "Hoffman", "Hollow Ridge", "Holmberg", "Holy Cross", "Homewood", "Hooker", "Hovde", "Hudson",
			"Huxley", "Ilene", "Independence", "International", "Iowa", "Jackson", "Jana", "Jay", "Jenifer", "Jenna",
			"John Wall", "Johnson", "Judy", "Karstens", "Katie", "Kedzie", "Kennedy", "Kensington", "Kenwood",
			"Killdeer", "Kim", "Kings", "Kingsford", "Kinsman", "Kipling", "Knutson", "Kropf", "La Follette",
			"Lake View", "Lakeland", "Lakewood", "Lakewood Gardens", "Larry", "Laurel", "Lawn", "Lerdahl", "Leroy",
			"Lien", "Lighthouse Bay", "Lillian", "Lindbergh", "Linden", "Little Fleur", "Loeprich", "Loftsgordon",
			"Logan", "Londonderry", "Longview", "Loomis", "Lotheville", "Ludington", "Lukken", "Lunder", "Luster",
			"Lyons", "Macpherson", "Magdeline", "Main", "Mallard", "Mallory", "Mandrake", "Manitowish", "Manley",
			"Manufacturers", "Maple", "Maple Wood", "Marcy", "Mariners Cove", "Marquette", "Maryland", "Mayer",
			"Mayfield", "Maywood", "Mcbride", "Mccormick", "Mcguire", "Meadow Ridge", "Meadow Vale", "Meadow Valley",
			"Melby", "Melody", "Melrose", "Melvin", "Memorial", "Mendota", "Menomonie", "Merchant", "Merrick", "Merry",
			"Messerschmidt", "Mesta", "Michigan", "Mifflin", "Miller", "Milwaukee", "Mitchell", "Mockingbird", "Moland",
			"Monica", "Montana", "Monterey", "Monument", "Moose", "Morning", "Morningstar", "Morrow", "Mosinee",
			"Moulton", "Muir", "Myrtle", "Namekagon", "Nancy", "Nelson", "Nevada", "New Castle", "Nobel", "North",
			"Northfield", "Northland", "Northport", "Northridge", "Northview", "Northwestern", "Norway Maple", "Nova",
			"Novick", "Oak", "Oak Valley", "Oakridge", "Ohio", "Old Gate", "Old Shore", "Oneill", "Onsgard", "Orin",
			"Oriole", "Oxford", "Packers", "Paget", "Pankratz", "Park Meadow", "Parkside", "Pawling", "Pearson",
			"Pennsylvania", "Pepper Wood", "Petterle", "Pierstorff", "Pine View", "Pleasure", "Pond", "Portage",
			"Porter", "Prairie Rose", "Prairieview", "Prentice", "Quincy", "Ramsey", "Randy", "Raven", "Red Cloud",
			"Redwing", "Reindahl", "Reinke", "Ridge Oak", "Ridgeview", "Ridgeway", "Rieder", "Rigney", "Riverside",
			"Rockefeller", "Ronald Regan", "Roth", "Rowland", "Roxbury", "Rusk", "Ruskin", "Russell", "Rutledge", "Ryan",
			"Sachs", "Sachtjen", "Sage", "Saint Paul", "Sauthoff", "Schiller", "Schlimgen", "Schmedeman", "School",
			"Schurz", "Scofield", "Scott", "Scoville", "Service", "Shasta", "Shelley", "Sheridan", "Sherman", "Shopko",
			"Shoshone", "Sloan", "Sommers", "South", "Southridge", "Spaight", "Spenser", "Spohn", "Springs", "Springview",
			"Stang", "Starling", "Steensland", "Stephen", "Stone Corner", "Stoughton", "Straubel", "Stuart", "Sugar",
			"Sullivan", "Summer Ridge", "Summerview", "Summit", "Sunbrook", "Sundown", "Sunfield", "Sunnyside", "Superior",
			"Surrey", "Susan", "Sutherland", "Sutteridge", "Swallow", "Sycamore", "Talisman", "Talmadge", "Tennessee",
			"Tennyson", "Texas", "Thackeray", "Thierer", "Thompson", "Toban", "Tomscot", "Tony", "Towne", "Trailsway",
			"Transport", "Troy", "Truax", "Twin Pines", "Union", "Upham", "Utah", "Vahlen", "Valley Edge", "Veith", "Vera",
			"Vermont", "Vernon", "Victoria", "Vidon", "Village", "Village Green", "Walton", "Warbler", "Warner", "Warrior",
			"Washington", "Waubesa", "Waxwing", "Wayridge", "Waywood", "Weeping Birch", "Welch", "West", "Westend",
			"Westerfield", "Westport", "Westridge",

	};

	/**
	 * Holds French street-type words, all lower case, some with accents, apostrophes or several
	 * words. After each distinct word has been listed once, a long block cycles through "avenue",
	 * "chemin", "route", "rue" and sometimes "boulevard" many times. Under a uniform pick, these
	 * few common types therefore make up most results, and the rarer types such as "venelle"
	 * seldom come up.
	 */
	static String addressPrefixFr[] = { "aire", "allée", "ancien chemin", "ancienne route", "avenue", "bois",
			"boucle", "boulevard", "bourg", "carrefour", "centre", "centre commercial", "château", "chaussée", "chemin",
			"chemin vicinal", "cite", "corniche", "cote", "côteau", "cour", "digue", "domaine", "escalier", "espace",
			"esplanade", "faubourg", "ferme", "fontaine", "fort", "forum", "foyer", "galerie", "gare", "grand boulevard",
			"grand ensemble", "grand rue", "grande rue", "halle", "hameau", "immeuble", "impasse", "jardin", "jetee",
			"lieu dit", "lotissement", "manoir", "montée", "moulin", "nouvelle route", "palais", "parc", "parvis",
			"passage", "passerelle", "périphérique", "place", "pont", "porche", "port", "porte", "pourtour", "pré",
			"presqu'île", "promenade", "quai", "quartier", "raccourci", "raidillon", "rampe", "rempart", "résidence",
			"rocade", "rond point", "rotonde", "route", "rue", "ruelle", "sentier", "square", "stade", "station",
			"terrasse", "tour", "traverse", "val", "vallée", "vallon", "venelle", "via", "vieille route", "vieux chemin",
			"villa", "villas", "voie", "zone industrielle", "zone artisanale", "zone d'activité", "avenue", "chemin",
			"boulevard", "rue", "avenue", "chemin", "route", "rue", "avenue", "chemin", "route", "rue", "avenue",
			"chemin", "route", "rue", "avenue", "chemin", "route", "rue", "avenue", "chemin", "boulevard", "rue",
			"avenue", "chemin", "route", "rue", "avenue", "chemin", "route", "rue", "avenue", "chemin", "route", "rue",
			"avenue", "chemin", "route", "rue", "avenue", "chemin", "boulevard", "rue", "avenue", "chemin", "route",
			"rue", "avenue", "chemin", "route", "rue", "avenue", "chemin", "route", "rue", "avenue", "chemin",
			"boulevard", "rue", "avenue", "chemin", "route", "rue", "avenue", "chemin", "route", "rue", "avenue",
			"chemin", "route", "rue", "avenue", "chemin", "boulevard", "rue", "avenue", "chemin", "route", "rue",
			"avenue", "chemin", "route", "rue", "avenue", "chemin", "route", "rue" };

	/**
	 * Holds 57 honorific and rank words. The first 22 appear once each, while seven "du" forms,
	 * from "du Docteur" to "du Maréchal", appear five times each. A uniform pick therefore returns
	 * a given "du" form 5/57 of the time, about 8.8%, and one of the seven 35/57 of the time,
	 * about 61%, against about 1.8% for each single entry.
	 */
	static String addressSuffixFr[] = { "Veuve", "Docteur", "Professeur", "Maître", "Monseigneur", "Baron",
			"Baronne", "Comte", "Comtesse", "Marquis", "Marquise", "Sous-lieutenant", "Lieutenant", "Capitaine", "Général",
			"Colonel", "Commandant", "Maréchal", "Révérend Père", "des frères", "des soeurs", "du père", "du Docteur",
			"du Lieutenant", "du Capitaine", "du Général", "du Colonel", "du Commandant", "du Maréchal", "du Docteur",
			"du Lieutenant", "du Capitaine", "du Général", "du Colonel", "du Commandant", "du Maréchal", "du Docteur",
			"du Lieutenant", "du Capitaine", "du Général", "du Colonel", "du Commandant", "du Maréchal", "du Docteur",
			"du Lieutenant", "du Capitaine", "du Général", "du Colonel", "du Commandant", "du Maréchal", "du Docteur",
			"du Lieutenant", "du Capitaine", "du Général", "du Colonel", "du Commandant", "du Maréchal" };

	/** Lorem-ipsum. **/

	static String loremipsum[] = { "Aenean auctor gravida sem. ", "Aenean sit amet justo. ",
			"Aliquam augue quam, sollicitudin vitae, consectetuer eget, rutrum at, lorem. ", "Aliquam erat volutpat. ",
			"Aliquam non mauris. ", "Aliquam quis turpis eget elit sodales scelerisque. ",
			"Aliquam sit amet diam in magna bibendum imperdiet. ", "Cras in purus eu magna vulputate luctus. ",
			"Cras mi pede, malesuada in, imperdiet et, commodo vulputate, justo. ",
			"Cras non velit nec nisi vulputate nonummy. ", "Cras pellentesque volutpat dui. ",
			"Cum sociis natoque penatibus et magnis dis parturient montes, nascetur ridiculus mus. ",
			"Curabitur at ipsum ac tellus semper interdum. ", "Curabitur gravida nisi at nibh. ",
			"Curabitur in libero ut massa volutpat convallis. ",
			"Donec diam neque, vestibulum eget, vulputate ut, ultrices vel, augue. ",
			"Donec odio justo, sollicitudin ut, suscipit a, feugiat et, eros. ", "Donec posuere metus vitae ipsum. ",
			"Donec quis orci eget orci vehicula condimentum. ", "Donec semper sapien a libero. ", "Donec ut dolor. ",
			"Donec ut mauris eget massa tempor convallis. ", "Donec vitae nisi. ", "Duis ac nibh. ",
			"Duis aliquam convallis nunc. ", "Duis at velit eu est congue elementum. ",
			"Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. ",
			"Duis bibendum, felis sed interdum venenatis, turpis enim blandit mi, in porttitor pede justo eu massa. ",
			"Duis consequat dui nec nisi volutpat eleifend. ", "Duis mattis egestas metus. ",
			"Etiam faucibus cursus urna. ", "Etiam pretium iaculis justo. ", "Etiam vel augue. ",
			"Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum. ",
			"Fusce congue, diam id ornare imperdiet, sapien urna pretium nisl, ut volutpat sapien arcu sed augue. ",
			"Fusce lacus purus, aliquet at, feugiat non, pretium quis, lectus. ", "Fusce posuere felis sed lacus. ",
			"In blandit ultrices enim. ", "In eleifend quam a odio. ",
			"In est risus, auctor sed, tristique in, tempus sit amet, sem. ", "In hac habitasse platea dictumst. ",
			"In quis justo. ", "In sagittis dui vel nisl. ",
			"In tempor, turpis nec euismod scelerisque, quam turpis adipiscing lorem, vitae mattis nibh ligula nec sem. ",
			"Integer a nibh. ", "Integer ac leo. ", "Integer ac neque. ",
			"Integer aliquet, massa id lobortis convallis, tortor risus dapibus augue, vel accumsan tellus nisi eu orci. ",
			"Integer non velit. ", "Integer pede justo, lacinia eget, tincidunt eget, tempus vel, pede. ",
			"Integer tincidunt ante vel ipsum. ", "Lorem ipsum dolor sit amet, consectetuer adipiscing elit. ",
			"Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. ",
			"Maecenas leo odio, condimentum id, luctus nec, molestie sed, justo. ", "Maecenas pulvinar lobortis est. ",
			"Maecenas rhoncus aliquam lacus. ", "Maecenas tincidunt lacus at velit. ",
			"Maecenas tristique, est et tempus semper, est quam pharetra magna, ac consequat metus sapien ut nunc. ",
			"Maecenas ut massa quis augue luctus tincidunt. ",
			"Mauris enim leo, rhoncus sed, vestibulum sit amet, cursus id, turpis. ",
			"Mauris lacinia sapien quis libero. ", "Mauris sit amet eros. ",
			"Mauris ullamcorper purus sit amet nulla. ", "Morbi a ipsum. ", "Morbi non lectus. ",
			"Morbi non quam nec dui luctus rutrum. ", "Morbi odio odio, elementum eu, interdum eu, tincidunt in, leo. ",
			"Morbi porttitor lorem id ligula. ", "Morbi quis tortor id nulla ultrices aliquet. ",
			"Morbi sem mauris, laoreet ut, rhoncus aliquet, pulvinar sed, nisl. ", "Morbi ut odio. ",
			"Morbi vel lectus in quam fringilla rhoncus. ",
			"Morbi vestibulum, velit id pretium iaculis, diam erat fermentum justo, nec condimentum neque sapien placerat ante. ",
			"Nam congue, risus semper porta volutpat, quam pede lobortis ligula, sit amet eleifend pede libero quis orci. ",
			"Nam tristique tortor eu pede. ",
			"Nam ultrices, libero non mattis pulvinar, nulla pede ullamcorper augue, a suscipit nulla elit ac nulla. ",
			"Nemo enim ipsam voluptatem quia voluptas sit aspernatur aut odit aut fugit, sed quia consequuntur magni dolores eos qui ratione voluptatem sequi nesciunt. ",
			"Neque porro quisquam est, qui dolorem ipsum quia dolor sit amet, consectetur, adipisci velit, sed quia non numquam eius modi tempora incidunt ut labore et dolore magnam aliquam quaerat voluptatem. ",
			"Nulla ac enim. ", "Nulla mollis molestie lorem. ",
			"Nulla neque libero, convallis eget, eleifend luctus, ultricies eu, nibh. ",
			"Nulla suscipit ligula in lacus. ", "Nulla ut erat id mauris vulputate elementum. ",
			"Nullam molestie nibh in lectus. ", "Nullam orci pede, venenatis non, sodales sed, tincidunt eu, felis. ",
			"Nullam porttitor lacus at turpis. ", "Nullam sit amet turpis elementum ligula vehicula consequat. ",
			"Nunc rhoncus dui vel sem. ", "Pellentesque at nulla. ", "Pellentesque eget nunc. ",
			"Pellentesque ultrices mattis odio. ", "Pellentesque viverra pede ac diam. ",
			"Phasellus id sapien in sapien iaculis congue. ", "Phasellus in felis. ", "Phasellus sit amet erat. ",
			"Praesent blandit lacinia erat. ", "Praesent id massa id nisl venenatis lacinia. ",
			"Proin at turpis a pede posuere nonummy. ", "Proin eu mi. ",
			"Proin interdum mauris non ligula pellentesque ultrices. ",
			"Proin leo odio, porttitor id, consequat in, consequat ut, nulla. ",
			"Quis autem vel eum iure reprehenderit qui in ea voluptate velit esse quam nihil molestiae consequatur, vel illum qui dolorem eum fugiat quo voluptas nulla pariatur? ",
			"Quisque arcu libero, rutrum ac, lobortis vel, dapibus at, diam. ",
			"Quisque erat eros, viverra eget, congue eget, semper rutrum, nulla. ",
			"Quisque id justo sit amet sapien dignissim vestibulum. ", "Quisque porta volutpat erat. ",
			"Quisque ut erat. ", "Sed accumsan felis. ",
			"Sed ut perspiciatis unde omnis iste natus error sit voluptatem accusantium doloremque laudantium, totam rem aperiam, eaque ipsa quae ab illo inventore veritatis et quasi architecto beatae vitae dicta sunt explicabo. ",
			"Sed vel enim sit amet nunc viverra dapibus. ", "Suspendisse accumsan tortor quis turpis. ",
			"Suspendisse ornare consequat lectus. ", "Ut at dolor quis odio consequat varius. ",
			"Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. ",
			"Ut enim ad minima veniam, quis nostrum exercitationem ullam corporis suscipit laboriosam, nisi ut aliquid ex ea commodi consequatur? ",
			"Vestibulum ac est lacinia nisi venenatis tristique. ",
			"Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia Curae; Donec pharetra, magna vestibulum aliquet ultrices, erat tortor sollicitudin mi, sit amet lobortis sapien sapien non mi. ",
			"Duis faucibus accumsan odio. ", "Mauris viverra diam vitae quam. ", "Nulla dapibus dolor vel est. ",
			"Vestibulum quam sapien, varius ut, blandit non, interdum in, ante. ",
			"Vestibulum rutrum rutrum neque. ", "Vestibulum sed magna at nunc commodo placerat. ",
			"Vivamus in felis eu sapien cursus vestibulum. ",
			"Vivamus metus arcu, adipiscing molestie, hendrerit at, vulputate vitae, nisl. ",
			"Vivamus vel nulla eget eros elementum pellentesque. ", "Vivamus vestibulum sagittis sapien. ", };

	/**
	 * Index of the label "Set of Constants : Colors" in the combo from getTextTypes: counting from
	 * "Random" at position 0, the general "Set of Constants" entry sits at 11 and this label at
	 * 12. The colors list it names mixes single words with multi-word names in mixed case, such as
	 * "Eton blue".
	 */
	final static int COLORS = 12;
	/**
	 * Equals the position of "Set of Constants : Booleans" in the combo, one after the colours
	 * label. Adding, removing or reordering a label before it in getTextTypes shifts this
	 * position. That would make this constant point at a different label unless it is renumbered
	 * to match.
	 */
	final static int BOOLEANS = 13;
	/**
	 * Equals the position of "Set of Constants : ABC Classification". The abc list it names holds
	 * 20 entries: one "A", three "B" and sixteen "C". A uniform index pick therefore gives A 5%, B
	 * 15% and C 80% of the time.
	 */
	final static int ABC = 14;
	/**
	 * Equals the position of "Set of Constants : First names", the same list that getFirstName
	 * draws from. The label and this value move together only if both are edited, since the combo
	 * assigns positions purely by the order of the addItem calls.
	 */
	final static int FIRSTNAMES = 15;
	/**
	 * Equals the position of "Set of Constants : Last names", the list behind getLastName. Like
	 * the other constants from 12 to 19, it is one greater than the constant before it, matching
	 * the consecutive addItem calls at the end of getTextTypes.
	 */
	final static int LASTNAMES = 16;
	/**
	 * Equals the position of "Set of Constants : OS", the label for the os list.
	 */
	final static int OS = 17;
	/**
	 * Equals the position of "Set of Constants : Browsers", the label for the browsers list.
	 * Together with CITIES, it covers the last two labels, so positions 18 and 19 are the highest
	 * indexes the combo holds.
	 */
	final static int BROWSERS = 18;
	/**
	 * Equals the position of "Set of Constants : Cities", the last label added, so it is also the
	 * item count of the combo minus one. Any label appended after it gets position 20 and has no
	 * constant here.
	 */
	final static int CITIES = 19;

	/**
	 * Gets the vowel.
	 * 
	 * @param randomGenerator
	 *            the random generator
	 * @return the vowel
	 */
	final static char getVowel(final Random randomGenerator) {
		// nextInt(length) returns an index from 0 to length - 1 with equal chance, so every
		// element of the vowels array in StringUtilities is equally likely. A letter listed twice
		// there would come up twice as often. If that array were empty, nextInt would throw
		// IllegalArgumentException because its bound must be positive. A null generator throws
		// NullPointerException here.
		return StringUtilities.vowels[randomGenerator.nextInt(StringUtilities.vowels.length)];
	}

	/**
	 * Gets the consonant.
	 * 
	 * @param randomGenerator
	 *            the random generator
	 * @return the consonant
	 */
	final static char getConsonant(final Random randomGenerator) {
		// Uses the same uniform index draw as getVowel, but over the consonants array of
		// StringUtilities. The result is a single char, not a String. Both helpers consume one
		// value from the shared generator. Mixing their calls changes which letters later calls
		// receive, even when the generator is seeded.
		return StringUtilities.consonants[randomGenerator.nextInt(StringUtilities.consonants.length)];
	}

	/**
	 * Gets the first name.
	 * 
	 * @param randomGenerator
	 *            the random generator
	 * @return the first name
	 */
	final static String getFirstName(final Random randomGenerator) {
		// The index is drawn over the whole firstnames array, so each entry, including accented
		// and hyphenated compound names in upper case, has equal weight. The field is not final. A
		// reassignment by code in the package takes effect on the next call, because the array is
		// read afresh at each call.
		return firstnames[randomGenerator.nextInt(firstnames.length)];
	}

	/**
	 * Gets the last name.
	 * 
	 * @param randomGenerator
	 *            the random generator
	 * @return the last name
	 */
	final static String getLastName(final Random randomGenerator) {
		// Picks uniformly from lastnames, whose entries are upper case and include spaces ("DA
		// SILVA"), apostrophes ("O'BRIEN") and accented letters. Some names appear both with and
		// without an accent as separate entries, so that name is twice as likely as one listed
		// once. Output that quotes text with apostrophes must escape these values.
		return lastnames[randomGenerator.nextInt(lastnames.length)];
	}

	/**
	 * Gets the title.
	 * 
	 * @param randomGenerator
	 *            the random generator
	 * @return the title
	 */
	final static String getTitle(final Random randomGenerator) {
		// titles holds 24 entries: "Mr." and "Mrs." seven times each, "Miss" and "Mme." three
		// times each, and four others once. A uniform pick therefore gives "Mr." 7/24 of the time,
		// about 29%, "Miss" 1/8 and each single title about 4%. Most values end with a period, but
		// two do not.
		return titles[randomGenerator.nextInt(titles.length)];
	}

	/**
	 * Builds a new combo each time, listing the kinds of generated text in a fixed order. Its item
	 * positions, not its label strings, are what the constants COLORS through CITIES record. Being
	 * a Swing component, the returned combo should be created and used on the event dispatch
	 * thread.
	 */
	static final JComboBox<String> getTextTypes() {
		// A new combo per call means that two callers never share a model or a selection. Changing
		// items in one combo leaves every other combo untouched.
		final JComboBox<String> returnedCombo = new JComboBox<String>();
		// Ensures the model holds nothing before the additions, so the first addItem below lands
		// at position 0. The positions that follow then match the constants.
		returnedCombo.removeAllItems();
		// Position 0. As the first element added to an empty default model, it also becomes the
		// selected item of a new combo.
		returnedCombo.addItem("Random");
		// Position 1, the label for sentences drawn from the loremipsum list, each of which ends
		// with a period and a space.
		returnedCombo.addItem("Lorem Ipsum");
		// Position 2. No constant in this class holds this index.
		returnedCombo.addItem("Based on a mask");
		// Position 3, the first of three name layouts. The order of surname and first name follows
		// the label.
		returnedCombo.addItem("Lastname Firstname");
		// Position 4, the layout that uses a title, such as one drawn by getTitle, between surname
		// and first name.
		returnedCombo.addItem("Lastname, Title Firstname");
		// Position 5, the first-name-first layout.
		returnedCombo.addItem("Firstname Lastname");
		// Position 6.
		returnedCombo.addItem("userid");
		// Position 7. Host labels and suffixes for such values sit in the providers and extensions
		// lists.
		returnedCombo.addItem("eMail");
		// Position 8. The company lists offer both full names and three fragment lists.
		returnedCombo.addItem("Company");
		// Position 9. The pages and pagesExts lists give page names such as "index.php".
		returnedCombo.addItem("URL");
		// Position 10, named after the pets list.
		returnedCombo.addItem("Pet names");
		// Position 11, the general constants label, directly before the eight specific ones that
		// have matching int constants.
		returnedCombo.addItem("Set of Constants");
		// Position 12, equal to COLORS.
		returnedCombo.addItem("Set of Constants : Colors");
		// Position 13, equal to BOOLEANS.
		returnedCombo.addItem("Set of Constants : Booleans");
		// Position 14, equal to ABC, whose list weights C at 80%.
		returnedCombo.addItem("Set of Constants : ABC Classification");
		// Position 15, equal to FIRSTNAMES.
		returnedCombo.addItem("Set of Constants : First names");
		// Position 16, equal to LASTNAMES.
		returnedCombo.addItem("Set of Constants : Last names");
		// Position 17, equal to OS.
		returnedCombo.addItem("Set of Constants : OS");
		// Position 18, equal to BROWSERS.
		returnedCombo.addItem("Set of Constants : Browsers");
		// Position 19, equal to CITIES. It is the last item, so the combo holds 20 entries.
		returnedCombo.addItem("Set of Constants : Cities");
		return returnedCombo;
	}
}
