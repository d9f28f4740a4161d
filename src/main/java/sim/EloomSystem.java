package sim;

/**
 * @brief Placeholder for the agent's neural system
 */
public class EloomSystem
{

}
