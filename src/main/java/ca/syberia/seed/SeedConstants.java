/*
 * Shared numeric codes, byte offsets, field widths and defaults for reading and writing SEED
 * volumes. Interface fields are implicitly public static final, so any class can read them or gain
 * them by implementing the interface. The data record offsets are consistent with one another: the
 * binary header at 20 runs to the time correction at 40 and the first-blockette field at 46. The
 * blockette codes double as the keys DataRecord uses to look up blockette prototypes. The default
 * record length of 4096 equals 2 to the power of the default exponent 12.
 */
package ca.syberia.seed;

import ca.syberia.atlas.Atlas;

public interface SeedConstants {
    /**
     * Indicates a volume identifier blockette
     */
    int volumeIdentifierBlockette = 10;

    /**
     * Indicates a volume station header index blockette
     */
    int volumeStationHeaderIndexBlockette = 11;

    /**
     * Indicates a volume time span index blockette
     */
    int volumeTimeSpanIndexBlockette = 12;

    /**
     * Indicates a data format dictionary blockette
     */
    int dataFormatDictionaryBlockette = 30;

    /**
     * Indicates a cited source blockette
     */
    int citedSourceDictionaryBlockette = 32;

    /**
     * Indicates a generic abbreviation blockette
     */
    int genericAbbreviationBlockette = 33;

    /**
     * Indicates a unit abbreviation blockette
     */
    int unitAbbreviationBlockette = 34;

    /**
     * Indicates a dictionary fir filter response blockette
     */
    int dictionryFirResponseBlockette = 41;

    /**
     * Indicates a dictionary poles and zeros response blockette
     */
    int dictionaryPolesAndZerosResponseBlockette = 43;

    /**
     * Indicates a dictionary coefficients response blockette
     */
    int dictionaryCoefficientsResponseBlockette = 44;

    /**
     * Indicates a dictionary response list blockette
     */
    int dictionaryResponseListBlockette = 45;

    /**
     * Indicates a dictionary generic response blockette
     */
    int dictionaryGenericResponseBlockette = 46;

    /**
     * Indicates a dictionary decimation blockette
     */
    int dictionaryDecimationBlockette = 47;

    /**
     * Indicates a dictionary channel sensitivity gain blockette
     */
    int dictionaryChannelSensitivityGainBlockette = 48;

    /**
     * Indicates a station identifier blockette
     */
    int stationIdentifierBlockette = 50;

    /**
     * Indicates a channel identifier blockette
     */
    int channelIdentifierBlockette = 52;

    /**
     * Indicates a poles and zeros response blockette
     */
    int polesAndZerosResponseBlockette = 53;

    /**
     * Indicates a coefficients response blockette
     */
    int coefficientsResponseBlockette = 54;

    /**
     * Indicates a response list blockette
     */
    int responseListBlockette = 55;

    /**
     * Indicates a generic response blockette
     */
    int genericResponseBlockette = 56;

    /**
     * Indicates a decimation blockette
     */
    int decimationBlockette = 57;

    /**
     * Indicates a channel sensitivity gain blockette
     */
    int channelSensitivityGainBlockette = 58;

    /**
     * Indicates a response reference blockette
     */
    int responseReferenceBlockette = 60;

    /**
     * Indicates a Fir Filter Response blockette
     */
    int firResponseBlockette = 61;

    /**
     * Indicates a time span identifier blockette
     */
    int timeSpanIdentifierBlockette = 70;

    /**
     * Indicates a hypocenter information blockette
     */
    int hypocentreInformationBlockette = 71;

    /**
     * Indicates a event phases blockette
     */
    int eventPhasesBlockette = 72;

    /**
     * Indicates a time span data start/stop index blockette
     */
    int timeSpanDataStartIndexBlockette = 73;

    /**
     * Indicates a time series index blockette
     */
    int timeSeriesIndexBlockette = 74;

    /**
     * Indicates a sample rate blockette
     */
    int sampleRateBlockette = 100;

    /**
     * Indicates a data only SEED blockette
     */
    int dataOnlyBlockette = 1000;


    /**
     * Offset to the first data blockette
     */
    int dataRecordFirstBlocketteOffset = 46;

    /**
     * Offset to the time correction field
     */
    int dataRecordTimeCorrectionOffset = 40;

    /**
     * Offset to the fixed part of the binary header
     */
    int dataRecordBinaryOffset = 20;

    /**
     * Length of the ASCII ID number is the header
     */
    int recordHeaderLength = 8;

    /**
     * Length of the Sequence Number part of the ASCII ID header
     */
    int sequenceNumberLength = 6;

    /**
     * Length of the Control / Volume Type part of the ASCII ID header
     */
    int controlVolumeTypeLength = 1;

    /**
     * Length of the Continuation part of the ASCII ID header
     */
    int continuationVolumeLength = 1;

    /**
     * Length of the blockette type identifier
     */
    int blocketteTypeLength = 3;

    /**
     * Length of the blockette length field
     */
    int lengthOfBlocketteLength = 4;

    /**
     * Length of a fixed length field in a String format
     */
    int versionLength = 4;

    /**
     * A field width in characters, like the fixed-length widths around it.
     */
    int logicalRecordLength = 2;

    /**
     * Length of a fixed length field in a String format
     */
    int stationIdLength = 5;

    /**
     * Length of a fixed length field in a String format
     */
    int locationIdLength = 2;

    /**
     * Length of a fixed length field in a String format
     */
    int channelIdLength = 3;

    /**
     * Length of a fixed length field in a String format
     */
    int subchannelIdLength = 4;

    /**
     * Length of the network field in SEED Version 2.3 onwards
     */
    int networkIdLength = 2;


    /**
     * Position of the recordType character in the header
     */
    int recordTypePosition = 6;

    /**
     * Position of the recordContinuation character in the header
     */
    int recordContinuationPosition = 7;

    /**
     * Maximum length in bytes of a blockette (4 bytes being used to store the length).
     */
    int maxBlocketteLength = 9999;


    /**
     *  The default length a logical record is padded out to if not specified
     */
    int defaultRecordLength =
        4096;

    /**
     * The default value to use if the record length is not specified as some power of 2
     */
    int defaultRecordLengthAsPowerOf2 = 12;

    int defaultDataFormatKey = 1;

    /**
     * Where writeOffsets places the first blockette whenever a record has any.
     */
    int defaultDataBlocketteOffset = 48;

    /**
     * Default start of the sample data. With blockettes starting at 48, it leaves them 80 bytes;
     * writeOffsets moves the data start out in multiples of this value when they need more room.
     */
    int defaultDataOffset = 128;

    /**
     * The version threshold for isVersionAtLeast23; from this version on, data record headers
     * carry the two-character network code.
     */
    double VERSION_2_3 = 2.3;

    double VERSION_2_4 = 2.4;

    /**
     * Aliases VERSION_2_3, so a record given the default version reads and writes the network
     * code.
     */
    double DEFAULT_VERSION = VERSION_2_3;

    /**
     * Evaluated once, when the interface is initialized, because interface fields are static.
     */
    String organizationWriting = "Acme Atlas version: " + Atlas.getVersion();

    /**
     * Single-character values that are written exactly as they stand.
     */
    String effectiveDatesPertainToTheseData = "N";

    String controlHeaderUpdatesInfoPreviouslySent = "U";


}
