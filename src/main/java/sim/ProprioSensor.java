package sim;

/**
 * @brief A self-measuring sensor
 */
public class ProprioSensor
{

}
